/*
 * Serves every BlindDataSource call by passing it to a wrapped remote source, with one change:
 * getLines adds data to the remote lines from the local DBHelper store of preferred lines.
 * instance() builds one shared repository lazily, backed by a BlindRemoteSource unless setMock has
 * supplied another source first. Every other method returns the remote Observable unchanged, so
 * errors and threading come from the remote source.
 */
package cn.net.lanvador.blindservice.data.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.net.lanvador.blindservice.core.BaseApp;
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
import cn.net.lanvador.blindservice.data.source.remote.BlindRemoteSource;
import cn.net.lanvador.blindservice.db.DBHelper;
import cn.net.lanvador.blindservice.util.OptionalParam;

import dev.calnotia.android.device.Device;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlindDataRepository implements BlindDataSource {
    private final BlindDataSource mRemote;
    private final DBHelper mDBHelper;
    /**
     * Created on the first instance() call and kept afterwards; the sMock value read at that
     * moment decides which source backs it.
     */
    private static BlindDataSource sBlindDataRepository;
    private static BlindDataSource sMock;

    /**
     * Takes effect only if called before the first instance(); once the singleton exists, a later
     * mock is stored but never used.
     */
    public static void setMock(BlindDataSource mock) {
        sMock = mock;
    }

    public static BlindDataSource instance() {
        if (sBlindDataRepository == null) {
            sBlindDataRepository = new BlindDataRepository(sMock == null
                    ? new BlindRemoteSource(BaseApp.getThis())
                    : sMock);
        }

        return sBlindDataRepository;
    }

    /**
     * Any BlindDataSource can be passed in, so a test can wrap a mock directly; the DBHelper still
     * needs the application from BaseApp.getThis().
     */
    public BlindDataRepository(BlindDataSource remote) {
        mRemote = remote;
        mDBHelper = new DBHelper(BaseApp.getThis());
    }

    @Override
    public Observable<Data<List<Site>>> nearSites(@NonNull List<Device> devices) {
        return mRemote.nearSites(devices);
    }

    @Override public Observable<Data<List<RtInfo>>> getLines(@NonNull Site site, String filter) {
        // The preferred-line lookup runs inside map, so it reads the database on whichever thread
        // the remote source emits on, once per emitted result.
        return mRemote.getLines(site, filter).map(data -> {
            List<Line> prefer = mDBHelper.getAllPrefer();

            // Indexes the preferred lines by lineId so each remote line is matched with one
            // lookup; if two preferred lines share an id, the later one in the list wins.
            Map<String, Line> map = new HashMap<>();
            for (Line line : prefer) {
                map.put(line.getLineId(), line);
            }

            // 设置被收藏的线路
            for (RtInfo rtInfo : data.getContent()) {
                Line line = rtInfo.getLine();
                Line preferLine = map.get(line.getLineId());
                // Copies the stored _id and createTime onto a matching line. For example, a remote
                // line with id L1 takes the _id of the stored L1 entry, while a line with no
                // stored match is left as received.
                if (preferLine != null) {
                    line.set_id(preferLine.get_id());
                    line.setCreateTime(preferLine.getCreateTime());
                }
            }

            // Returns the same Data object, changed in place, rather than a copy.
            return data;
        });
    }

    @Override
    public Observable<Data<BusInfo>> subjectBus(@NonNull Line line, @NonNull Site site) {
        return mRemote.subjectBus(line, site);
    }

    @Override
    public Observable<Data<Void>> cancelSubjectedBus() {
        return mRemote.cancelSubjectedBus();
    }

    @Override public Observable<Data<List<Site>>> getSites(@NonNull Line line, @NonNull Site site) {
        return mRemote.getSites(line, site);
    }

    @Override
    public Observable<Data<Stn>> busQuery(@NonNull Line line, @NonNull Site site, @Nullable Bus bus,
            @Nullable OptionalParam param) {
        return mRemote.busQuery(line, site, bus, param);
    }

    @Override
    public Observable<Data<Stn>> busFind(@NonNull Line line, @NonNull Site site,
            @NonNull Bus bus) {
        return mRemote.busFind(line, site, bus);
    }

    @Override
    public Observable<Data<RideInfo>> busPosition(@NonNull Line line, @Nullable Site site,
            @NonNull Bus bus) {
        return mRemote.busPosition(line, site, bus);
    }

    @Override
    public Observable<Data<List<SearchInfo>>> lineQuery(@NonNull String keyword) {
        return mRemote.lineQuery(keyword);
    }

    @Override
    public Observable<Data<List<Site>>> lineSite(@NonNull Line line) {
        return mRemote.lineSite(line);
    }

    @Override
    public Observable<Data<List<String>>> getTargetName(@NonNull String targetName, String siteMinor) {
        return mRemote.getTargetName(targetName, siteMinor);
    }

    /**
     * Unlike the other methods, this one returns a raw Observable, so callers get no typed
     * content.
     */
    @Override
    public Observable reportAppOpen() {
        return mRemote.reportAppOpen();
    }

    @Override public Observable<Data<Void>> reportQuestion(String lineId, String busMinor,
            String siteMinor, String proLocal, String content, String contact) {
        return mRemote.reportQuestion(lineId, busMinor, siteMinor, proLocal, content, contact);
    }

    @Override public Observable<Data<List<SubscribeInfo>>> orderRecord() {
        return mRemote.orderRecord();
    }

    @Override public Observable<Data<String>> getContact() {
        return mRemote.getContact();
    }

    @Override public Observable<Data<List<NoticeInfo>>> noticeFirst() {
        return mRemote.noticeFirst();
    }

    @Override public Observable<Data<List<NoticeInfo>>> noticeList() {
        return mRemote.noticeList();
    }

    @Override
    public Observable<Data<Void>> noticeClose(String id) {
        return mRemote.noticeClose(id);
    }
}
