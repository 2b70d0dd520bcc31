/*
 * Implements the data-source contract against the remote HTTP service: each method maps its domain
 * arguments to query parameters on an Api call and flatMaps the Resp into a typed Data through
 * NetObservableSource, registering the Gson deserializers that shape the payload. The constructor
 * builds one OkHttp client whose interceptor stamps shared query values onto every request, then
 * one Retrofit instance and Api proxy that all methods share. Many payload parsers are anonymous
 * ApiDeserializer subclasses that fill content from only one JSON shape, so the other shape leaves
 * content unset. prepareBuilder and getBaseUrl are overridable hooks called during construction.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.net.lanvador.blindservice.core.AppId;
import cn.net.lanvador.blindservice.core.LocationMgr;
import cn.net.lanvador.blindservice.data.Bus;
import cn.net.lanvador.blindservice.data.BusInfo;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.NoticeInfo;
import cn.net.lanvador.blindservice.data.RideInfo;
import cn.net.lanvador.blindservice.data.RtInfo;
import cn.net.lanvador.blindservice.data.SearchInfo;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.data.SubscribeInfo;
import cn.net.lanvador.blindservice.data.source.BlindDataSource;
import cn.net.lanvador.blindservice.util.OptionalParam;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dev.xeam.android.lib.location.CLocation;
import dev.calnotia.android.device.Device;
import dev.calnotia.android.kit.util.CollectUtils;
import dev.calnotia.android.kit.util.PackageUtils;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BlindRemoteSource implements BlindDataSource {

  public static final String TAG = "BlindRemoteSource";

  /**
   * Separator between device entries in the nearSites minors value.
   */
  private static final String SEP = ",";
  /**
   * Retrofit proxy created once in the constructor and reused by every request method.
   */
  private final Api mApi;

  /**
   * Both hooks, prepareBuilder and getBaseUrl, run inside this constructor, so a subclass override
   * executes before the subclass's own fields are initialised.
   */
  public BlindRemoteSource(Context context) {
    OkHttpClient.Builder builder = prepareBuilder();
    // The version name is read once here and reused for every request the client sends.
    final String versionName = PackageUtils.getVersionName(context);
    // The interceptor runs per request and rewrites its URL before it proceeds; connect and write
    // time out after 10 seconds, reads after 60.
    OkHttpClient client = builder.addInterceptor(chain -> {
      Request request = chain.request();
      HttpUrl.Builder urlBuilder = request.url().newBuilder();

      // Location is fetched anew on each request; when none is known, lat and lng are omitted
      // rather than sent empty.
      CLocation location = LocationMgr.getLocation();
      if (null != location) {
        urlBuilder.addQueryParameter("lat", String.valueOf(location.latitude))
            .addQueryParameter("lng", String.valueOf(location.longitude));
      }
      // These three pairs are appended to every request, after any parameters the Api method
      // itself declared.
      urlBuilder.addQueryParameter("version", versionName);
      urlBuilder.addQueryParameter("type", "android");
      urlBuilder.addQueryParameter("udid", AppId.instance().getAppId());

      // The URL is rebuilt because OkHttp requests are immutable; the rebuilt request replaces the
      // original in the chain.
      request = request.newBuilder().url(urlBuilder.build()).build();
      return chain.proceed(request);
    }).connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS).build();

    // Gson converts response bodies to Resp, and the RxJava2 adapter lets Api methods return
    // Observable.
    Retrofit retrofit = new Retrofit.Builder().baseUrl(getBaseUrl()).client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build();
    mApi = retrofit.create(Api.class);
  }

  /**
   * Subclasses may return a preconfigured builder, for example one with extra interceptors; the
   * interceptor and timeouts here are applied on top of whatever it returns.
   */
  protected OkHttpClient.Builder prepareBuilder() {
    return new OkHttpClient.Builder();
  }

  /**
   * Base address for all endpoint paths; subclasses can point requests at another host.
   */
  protected HttpUrl getBaseUrl() {
    return HttpUrl.parse(Host.URL_RELEASE);
  }

  @Override
  public Observable<Data<List<Site>>> nearSites(@NonNull List<Device> devices) {
    // Each device is rendered as minor, underscore, RSSI, and the pieces are joined with SEP;
    // devices with minor 101 at -60 and 102 at -75 give 101_-60,102_-75.
    String deviceStr = CollectUtils.join(SEP, device -> {
      return device.getMinor() + "_" + device.getRssi();
    }, devices);

    // The Data deserializer registered here is NearSiteJsonDeserializer, matching the site-list
    // result type.
    return mApi.nearSites(deviceStr).flatMap(
        new NetObservableSource().addJsonDeserializer(Data.class, new NearSiteJsonDeserializer()));
  }

  @Override
  public Observable<Data<List<RtInfo>>> getLines(@NonNull Site site,String targetName) {
    // Fresh empty maps fill the QueryMap slot, so only the declared parameters and the interceptor
    // values are sent.
    return mApi.getLines(site.getSiteMinor(),targetName,new HashMap<>())
        .flatMap(new NetObservableSource()
            .addJsonDeserializer(Data.class, new GetLineJsonDeserializer()));
  }

  @Override
  public Observable<Data<BusInfo>> subjectBus(@NonNull Line line, @NonNull Site site) {
    // Sends the line id and the boarding site's minor; OrderBusJsonDeserializer parses the
    // response into BusInfo.
    return mApi.orderBus(line.getLineId(), site.getSiteMinor(), new HashMap<>())
        .flatMap(new NetObservableSource().addJsonDeserializer(Data.class,
            new OrderBusJsonDeserializer()));
  }

  @Override public Observable<Data<Void>> cancelSubjectedBus() {
    // No content deserializer is registered, matching the Void content type.
    return mApi.cancel(new HashMap<>()).flatMap(new NetObservableSource());
  }

  @Override public Observable<Data<List<Site>>> getSites(@NonNull Line line, @NonNull Site site) {
    // Registers a Site deserializer next to the Data one; lineSite uses the same pair.
    return mApi.getSites(line.getLineId(), site.getSiteMinor(), new HashMap<>())
        .flatMap(new NetObservableSource().addJsonDeserializer(Site.class,
            new SiteJsonDeserializer()).addJsonDeserializer(Data.class,
            new GetSitesJsonDeserializer()));
  }

  @Override
  public Observable<Data<Stn>> busQuery(@NonNull Line line, @NonNull Site site,
      @Nullable Bus bus, @Nullable OptionalParam param) {
    // A missing parameter holder is replaced with an empty one, so the map passed below is never
    // null.
    if (null == param){
      param = new OptionalParam();
    }
    // busMinor is put into the caller's own OptionalParam when one was given, so that object keeps
    // the entry after this call.
    if (null != bus){
      param.put("busMinor",String.valueOf(bus.getBusMinor()));
    }
    return mApi.busQuery(line.getLineId(), site.getSiteMinor(), param.getMap()).flatMap(
        new NetObservableSource().addJsonDeserializer(Data.class, new ApiDeserializer<Stn>() {
          @Override
          protected void inflateContentJsonObject(Data<Stn> data, JsonObject jsonObject, Type type,
              JsonDeserializationContext context) {
            data.setContent(DeserializerHelper.getStn(jsonObject));
          }

          @Override
          protected void inflateContentJsonArray(Data<Stn> data, JsonArray jsonArray, Type type,
              JsonDeserializationContext context) {

          }
        }));
  }

  @Override
  public Observable<Data<Stn>> busFind(@NonNull Line line,@NonNull Site site,@NonNull Bus bus) {
    // Same request as busQuery, with the bus minor required and sent as a declared parameter.
    return mApi.busFind(line.getLineId(),site.getSiteMinor(),bus.getBusMinor(),new HashMap<>()).flatMap(
        new NetObservableSource().addJsonDeserializer(Data.class,new ApiDeserializer<Stn>(){

          @Override protected void inflateContentJsonObject(
              Data<Stn> data, JsonObject jsonObject,
              Type type, JsonDeserializationContext context) {
            data.setContent(DeserializerHelper.getStn(jsonObject));
          }

          @Override protected void inflateContentJsonArray(
              Data<Stn> data, JsonArray jsonArray, Type type,
              JsonDeserializationContext context) {

          }
        }));
  }

  @Override public Observable<Data<RideInfo>> busPosition(@NonNull Line line, @Nullable Site target, Bus bus) {
    // siteMinor is added only when a target site is known.
    Map<String, String> params = new HashMap<>();
    if (null!= target){
      params.put("siteMinor",target.getSiteMinor());
    }
    // Without a bus the request still carries busMinor, with an empty value.
    String busMinor = "";
    if (null != bus) {
      busMinor = bus.getBusMinor();
    }
    return mApi.busPosition(line.getLineId(),busMinor, params).flatMap(new NetObservableSource().addJsonDeserializer(Data.class,new ApiDeserializer<RideInfo>(){

      @Override protected void inflateContentJsonObject(
          Data<RideInfo> data, JsonObject jsonObject, Type type,
          JsonDeserializationContext context) {
        // The target arrives as a bare name, so this Site has only its name set.
        Site targetSite = new Site();
        targetSite.setSiteName(jsonObject.get("target").getAsString());

        // The next stop, the arrival status and the target name all come from the same flat
        // object: siteId, siteName, siteMinor and the Location fields for the site, and near,
        // message, busNo and busMinor for the Stn.
        Site nextSite = DeserializerHelper.getSite(jsonObject, type, context);

        Stn stn = DeserializerHelper.getStn(jsonObject);

        RideInfo rideInfo = new RideInfo();
        rideInfo.setTargetSite(targetSite);
        rideInfo.setNextSite(nextSite);
        rideInfo.setStn(stn);

        data.setContent(rideInfo);
      }

      @Override protected void inflateContentJsonArray(
          Data<RideInfo> data, JsonArray jsonArray, Type type,
          JsonDeserializationContext context) {

      }
    }));
  }

  @Override
  public Observable<Data<List<SearchInfo>>> lineQuery(@NonNull String keyword) {

    return mApi.lineQuery(keyword, new HashMap<>()).flatMap(
        new NetObservableSource().addJsonDeserializer(Data.class,
            new ApiDeserializer<List<SearchInfo>>() {
              @Override
              protected void inflateContentJsonObject(Data<List<SearchInfo>> data,
                  JsonObject jsonObject, Type type, JsonDeserializationContext context) {
                // Each entry of the lines array yields one SearchInfo that pairs the parsed line
                // with a Site named by that entry's target; the list keeps the array's order.
                JsonArray linesArray = jsonObject.getAsJsonArray("lines");
                List<SearchInfo> list = new ArrayList<>();
                for (int i = 0; i < linesArray.size(); i++) {
                  SearchInfo info = new SearchInfo();
                  JsonObject object = linesArray.get(i).getAsJsonObject();
                  Line line = DeserializerHelper.getLine(object);

                  Site site = new Site();
                  site.setSiteName(object.get("target").getAsString());

                  info.setLine(line);
                  info.setTarget(site);
                  list.add(info);
                }
                data.setContent(list);
              }

              @Override
              protected void inflateContentJsonArray(Data<List<SearchInfo>> data,
                  JsonArray jsonArray, Type type, JsonDeserializationContext context) {

              }
            }));
  }

  @Override
  public Observable<Data<List<Site>>> lineSite(@NonNull Line line) {
    // Unlike getSites, only the line id and its direction are sent, with no site.
    return mApi.lineSite(line.getLineId(),line.getDirection(),new HashMap<>())
        .flatMap(new NetObservableSource()
            .addJsonDeserializer(Site.class,new SiteJsonDeserializer())
            .addJsonDeserializer(Data.class,new GetSitesJsonDeserializer()));
  }

  @Override
  public Observable<Data<List<String>>> getTargetName(@NonNull String targetName,String siteMinor) {
    return mApi.getTargetName(targetName,siteMinor,new HashMap<>())
        .flatMap(new NetObservableSource().addJsonDeserializer(Data.class,new ApiDeserializer<List<String>>(){
          @Override protected void inflateContentJsonArray(
              Data<List<String>> data, JsonArray jsonArray, Type type,
              JsonDeserializationContext context) {
            // The body is expected as an array of strings, each added to the list in order; an
            // object body leaves the content unset.
            List<String> list = new ArrayList<>();
            for (int i = 0;i<jsonArray.size();i++){
              list.add(jsonArray.get(i).getAsString());
            }
            data.setContent(list);
          }

          @Override protected void inflateContentJsonObject(
              Data<List<String>> data, JsonObject jsonObject, Type type,
              JsonDeserializationContext context) {

          }
        }));
  }

  @Override public Observable<Resp> reportAppOpen() {
    // Returns the raw Resp without going through NetObservableSource, so no Data wrapping happens.
    return mApi.reportAppOpen();
  }

  @Override public Observable<Data<Void>> reportQuestion(String lineId,String busMinor, String siteMinor, String proLocal,
      String content, String contact) {
    // All six strings go straight into the query; content is Void, so no deserializer is
    // registered.
    return mApi.reportQuestion(lineId,busMinor,siteMinor, proLocal, content, contact)
        .flatMap(new NetObservableSource());
  }

  @Override public Observable<Data<List<SubscribeInfo>>> orderRecord() {
    return mApi.orderRecord(new HashMap<>()).flatMap(new NetObservableSource().addJsonDeserializer(Data.class,new ApiDeserializer<List<SubscribeInfo>>(){

      @Override protected void inflateContentJsonArray(
          Data<List<SubscribeInfo>> data, JsonArray jsonArray, Type type,
          JsonDeserializationContext context) {
        // Each array element must be an object and becomes one SubscribeInfo, in array order.
        List<SubscribeInfo> list = new ArrayList<>(  );
        for (int i=0;i<jsonArray.size();i++){
          JsonObject obj = jsonArray.get(i).getAsJsonObject();
          list.add(DeserializerHelper.getSubscribeInfo(obj));
        }

        data.setContent(list);
      }

      @Override protected void inflateContentJsonObject(
          Data<List<SubscribeInfo>> data, JsonObject jsonObject, Type type,
          JsonDeserializationContext context) {

      }
    }));
  }

  @Override public Observable<Data<String>> getContact() {
    return mApi.getContact(new HashMap<>())
        .flatMap(new NetObservableSource().addJsonDeserializer(Data.class,new ApiDeserializer<String>(){

          @Override protected void inflateContentJsonObject(
              Data<String> data, JsonObject jsonObject, Type type,
              JsonDeserializationContext context) {
            // An absent contact key yields an empty string rather than leaving content unset.
            data.setContent(jsonObject.get("contact") != null?jsonObject.get("contact").getAsString():"");
          }

          @Override protected void inflateContentJsonArray(
              Data<String> data, JsonArray jsonArray, Type type,
              JsonDeserializationContext context) {

          }
        }));
  }

  @Override public Observable<Data<List<NoticeInfo>>> noticeFirst() {
    return mApi.noticeFirst(new HashMap<>())
        .flatMap(new NetObservableSource().addJsonDeserializer(Data.class,new ApiDeserializer<List<NoticeInfo>>(){

          @Override protected void inflateContentJsonArray(
              Data<List<NoticeInfo>> data, JsonArray jsonArray, Type type,
              JsonDeserializationContext context) {
            // Same array parsing as noticeList: each object becomes a NoticeInfo, in order.
            List<NoticeInfo> list = new ArrayList<>(  );
            for (int i=0;i<jsonArray.size();i++){
              JsonObject obj = jsonArray.get(i).getAsJsonObject();
              list.add(DeserializerHelper.getNoticeInfo(obj));
            }

            data.setContent(list);
          }

          @Override protected void inflateContentJsonObject(
              Data<List<NoticeInfo>> data, JsonObject jsonObject, Type type,
              JsonDeserializationContext context) {

          }
        }));
  }

  @Override public Observable<Data<List<NoticeInfo>>> noticeList() {
    return mApi.noticeList(new HashMap<>())
        .flatMap(new NetObservableSource().addJsonDeserializer(Data.class,new ApiDeserializer<List<NoticeInfo>>(){

          @Override protected void inflateContentJsonArray(
              Data<List<NoticeInfo>> data, JsonArray jsonArray, Type type,
              JsonDeserializationContext context) {
            // Identical to noticeFirst; only the endpoint differs.
            List<NoticeInfo> list = new ArrayList<>(  );
            for (int i=0;i<jsonArray.size();i++){
              JsonObject obj = jsonArray.get(i).getAsJsonObject();
              list.add(DeserializerHelper.getNoticeInfo(obj));
            }

            data.setContent(list);
          }

          @Override protected void inflateContentJsonObject(
              Data<List<NoticeInfo>> data, JsonObject jsonObject, Type type,
              JsonDeserializationContext context) {

          }
        }));
  }

  @Override public Observable<Data<Void>> noticeClose(String ids) {
    // ids is passed through unchanged; the result carries no content.
    return mApi.noticeClose(ids)
        .flatMap( new NetObservableSource());
  }
}
