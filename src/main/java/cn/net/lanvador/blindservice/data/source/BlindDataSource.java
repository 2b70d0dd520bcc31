/*
 * Declares every data call the app makes, each returning an RxJava Observable that mostly wraps
 * its result in Data. BlindDataRepository implements it over a remote source and a local store,
 * and tests can swap in another implementation through BlindDataRepository.setMock. Callers must
 * supply every parameter marked @NonNull; the bus and params arguments of busQuery and the site
 * argument of busPosition are @Nullable.
 */
package cn.net.lanvador.blindservice.data.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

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
import cn.net.lanvador.blindservice.util.OptionalParam;

import dev.calnotia.android.device.Device;

import io.reactivex.Observable;

import java.util.List;

public interface BlindDataSource {

    Observable<Data<List<Site>>> nearSites(@NonNull List<Device> devices);

    Observable<Data<List<RtInfo>>> getLines(@NonNull Site site, String filter);

    Observable<Data<BusInfo>> subjectBus(@NonNull Line line, @NonNull Site site);

    Observable<Data<Void>> cancelSubjectedBus();

    Observable<Data<List<Site>>> getSites(@NonNull Line line, @NonNull Site site);

    /**
     * Callers may pass null for bus and params, so an implementation has to answer a query for a
     * line and site with no bus given.
     */
    Observable<Data<Stn>> busQuery(@NonNull Line line, @NonNull Site site, @Nullable Bus bus, @Nullable OptionalParam params);

    Observable<Data<Stn>> busFind(@NonNull Line line, @NonNull Site site, @NonNull Bus bus);

    /**
     * Here site may be null, unlike busFind and busQuery, where site is required.
     */
    Observable<Data<RideInfo>> busPosition(@NonNull Line line, @Nullable Site site, @NonNull Bus bus);

    Observable<Data<List<SearchInfo>>> lineQuery(@NonNull String keyword);

    Observable<Data<List<Site>>> lineSite(@NonNull Line line);

    Observable<Data<List<String>>> getTargetName(@NonNull String targetName, String siteMinor);

    /**
     * Returns a raw Observable, so this interface fixes no emitted type.
     */
    Observable reportAppOpen();

    /**
     * All six arguments are plain strings with no nullness annotation.
     */
    Observable<Data<Void>> reportQuestion(String lineId, String busMinor, String siteMinor, String proLocal,
            String content, String contact);

    Observable<Data<List<SubscribeInfo>>> orderRecord();

    Observable<Data<String>> getContact();

    Observable<Data<List<NoticeInfo>>> noticeFirst();

    Observable<Data<List<NoticeInfo>>> noticeList();

    Observable<Data<Void>> noticeClose(String id);
}
