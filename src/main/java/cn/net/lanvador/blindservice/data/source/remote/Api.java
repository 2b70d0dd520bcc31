/*
 * Declares the remote service's endpoints as Retrofit GET calls whose arguments become URL query
 * parameters and whose parsed body is emitted once as a Resp through an RxJava Observable.
 * BlindRemoteSource creates the implementation and routes every call through an OkHttp interceptor
 * that appends location, version, type and udid, so those values are not declared here. Parameters
 * taking a QueryMap let callers add further query pairs.
 */
package cn.net.lanvador.blindservice.data.source.remote;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Api {

  /**
   * Carries no parameters of its own, so the request holds only the values the interceptor adds.
   */
  @GET("open")
  Observable<Resp> reportAppOpen();

  @GET("feedback") Observable<Resp> reportQuestion(@Query("lineId") String lineId,
      @Query("busMinor") String busMinor, @Query("siteMinor") String siteMinor,
      @Query("proLocal") String proLocal, @Query("content") String content,
      @Query("contact") String contact);

  /**
   * minors is one comma-separated string, built by nearSites from each device's minor and RSSI.
   */
  @GET("nearSites") Observable<Resp> nearSites(@Query("minors") String minors);

  @GET("getLines") Observable<Resp> getLines(@Query("siteMinor") String siteMinor,@Query("targetName") String targetName,
      @QueryMap Map<String, String> params);

  @GET("orderBus") Observable<Resp> orderBus(@Query("lineId") String lineId,
      @Query("siteMinor") String siteMinor, @QueryMap Map<String, String> params);

  @GET("cancel") Observable<Resp> cancel(@QueryMap Map<String, String> params);

  @GET("getSites") Observable<Resp> getSites(@Query("lineId") String lineId,@Query("siteMinor") String siteMinor,
      @QueryMap Map<String, String> params);

  @GET("busQuery") Observable<Resp> busQuery(@Query("lineId") String lineId,@Query("siteMinor") String siteMinor,
      @QueryMap Map<String, String> params);

  @GET("busFind") Observable<Resp> busFind(@Query("lineId") String lineId,@Query("siteMinor") String siteMinor,@Query("busMinor") String busMinor,
      @QueryMap Map<String,String> params);

  @GET("busPosition") Observable<Resp> busPosition(@Query("lineId") String lineId,@Query("busMinor") String busMinor,
      @QueryMap Map<String, String> params);

  @GET("lineQuery") Observable<Resp> lineQuery(@Query("lineName") String lineName,
      @QueryMap Map<String, String> params);

  /**
   * The int direction is written into the query as its decimal text.
   */
  @GET("lineSite") Observable<Resp> lineSite(@Query("lineId") String lineId,
      @Query("direction") int direction, @QueryMap Map<String, String> params);

  @GET("getTargetName") Observable<Resp> getTargetName(@Query("targetName") String targetName,
      @Query("siteMinor") String siteMinor, @QueryMap Map<String, String> params);

  @GET("orderRecord") Observable<Resp> orderRecord(@QueryMap Map<String, String> params);

  @GET("getContact") Observable<Resp> getContact(@QueryMap Map<String, String> params);

  @GET("noticeFirst") Observable<Resp> noticeFirst(@QueryMap Map<String, String> params);

  @GET("noticeList") Observable<Resp> noticeList(@QueryMap Map<String, String> params);

  /**
   * ids is sent as given; no splitting or joining happens here.
   */
  @GET("noticeClose") Observable<Resp> noticeClose(@Query("ids") String ids);
}
