/*
 * Turns stop and bus scan results into events for the waiting and riding phases of a bus trip. A
 * single process-wide instance is created by init and fetched by instance(). It starts a scanner
 * and posts each batch of results to the main thread for a DeviceTracker built with this monitor.
 * Stop and bus device lists then reach onDeviceChanged, which compares the Signal's found flags
 * before and after each update. Depending on the current page and page state, it either dispatches
 * events at once or starts Emitter monitors whose triggers later reach the same weakly held
 * listener sets. Callers drive the flow with toPage, selectWaitingSite, trackBus and
 * selectDestSite.
 */
package cn.net.lanvador.blindservice.module.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import cn.net.lanvador.blindservice.data.Bus;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.module.subject.SiteFoundListener;
import cn.net.lanvador.blindservice.util.LessLog;
import cn.net.lanvador.blindservice.util.WeakSet;

import dev.calnotia.android.device.Device;
import dev.calnotia.android.device.DeviceListener;
import dev.calnotia.android.device.DeviceScanner;
import dev.calnotia.android.device.ble.DeviceScannerAImpl;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SubjectMonitor implements DeviceListener, TrackListener, SiteFoundListener {

    public static final String TAG = "SubjectMonitor";

    /**
     * Each init call replaces this with a fresh instance, so listeners and signal state held by an
     * earlier instance are discarded.
     */
    private static SubjectMonitor sSubjectMonitor;
    /**
     * When non-null, startScan and stopScan use this scanner instead of the built-in BLE one; the
     * field is read on each call.
     */
    private static DeviceScanner sDebug;

    /**
     * Keeps only the application context, so the static instance does not hold on to a
     * shorter-lived context such as an Activity.
     */
    public static void init(Context context) {
        sSubjectMonitor = new SubjectMonitor(context.getApplicationContext());
    }

    public static void setDebug(DeviceScanner debug) {
        sDebug = debug;
    }

    /**
     * Throws a RuntimeException until init has run at least once.
     */
    public static SubjectMonitor instance() {
        if (sSubjectMonitor == null) {
            throw new RuntimeException("must init first");
        }
        return sSubjectMonitor;
    }

    /**
     * Listeners are held weakly, so a listener no other object references can be collected and is
     * then skipped by every dispatch loop; callers must keep their own reference.
     */
    private WeakSet<SiteFoundListener> mSiteFoundListeners = new WeakSet<>();
    private WeakSet<TrackListener> mTrackListeners = new WeakSet<>();

    /**
     * Bound to the main looper so that tracker updates from scan callbacks run on the main thread.
     */
    private Handler mHandler;

    private Context mContext;

    private final DeviceScannerAImpl mDeviceScannerA;

    private Signal mSignal;
    private Emitter mEmitter;

    private DeviceTracker mDeviceTracker;
    private SiteTracker mSiteTracker;

    /**
     * One of the Scenario.Page constants, starting at IDLE and changed only by toPage; it decides
     * which events onDeviceChanged may emit.
     */
    private int mPage;
    /**
     * Idle, waiting for a bus or riding; changed by trackBus, toPage and the riding-start trigger.
     */
    private Scenario.State mPageState;

    private SubjectMonitor(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        mSignal = new Signal();
        mPage = Scenario.Page.IDLE;
        mPageState = new Scenario.State();
        mContext = context.getApplicationContext();
        // Each override calls super and then forwards the triggered event to this monitor's own
        // dispatch methods, so delayed events reach the same listener sets as immediate ones.
        mEmitter = new Emitter() {
            @Override
            protected void onSearchTooLong() {
                super.onSearchTooLong();
                // The search timeout goes only to site listeners, as onSiteTimeout, through its
                // own loop rather than this.onSiteTimeout, so it is not logged.
                Iterator<WeakReference<SiteFoundListener>> iterator = mSiteFoundListeners.getValues().iterator();
                while (iterator.hasNext()) {
                    WeakReference<SiteFoundListener> next = iterator.next();
                    SiteFoundListener listener = next.get();
                    if (listener != null) {
                        listener.onSiteTimeout();
                    }
                }
            }

            @Override
            protected void onTriggerWaitingLostSite() {
                super.onTriggerWaitingLostSite();
                SubjectMonitor.this.onWaitingLostSite();
            }

            @Override
            protected void onTriggerWaitingBusPast() {
                super.onTriggerWaitingBusPast();
                SubjectMonitor.this.onWaitingBusPast();
            }

            @Override
            protected void onTriggerRidingStart() {
                super.onTriggerRidingStart();
                // The page state switches to riding before listeners run, so isRiding() is already
                // true inside their callbacks and the next onDeviceChanged takes the riding
                // branch.
                mPageState.toRiding();
                SubjectMonitor.this.onRidingStart();
            }

            @Override
            protected void onTriggerRidingBusPast() {
                super.onTriggerRidingBusPast();
                SubjectMonitor.this.onRidingBusLost();
            }
        };
        mDeviceScannerA=new DeviceScannerAImpl(context);

        mDeviceTracker = new DeviceTracker(this);
        mSiteTracker = new SiteTracker(mContext, this);
    }

    /**
     * Passes this monitor as the DeviceListener, so results arrive in onDeviceFound.
     */
    public void startScan() {
        LessLog.w(TAG, "startScan");
        if (sDebug != null) {
            sDebug.startScan(this);
        } else {
            mDeviceScannerA.startScan(this);
        }
    }

    public void stopScan() {
        LessLog.w(TAG, "stopScan");
        if (sDebug != null) {
            sDebug.stopScan();
        } else {
            mDeviceScannerA.stopScan();
        }
    }

    @OnClick
    @Override
    public void onDeviceFound(@NonNull final List<Device> devices) {
        LessLog.w(TAG, "onDeviceFound " + devices.toString());
        // Posting moves DeviceTracker.update onto the main thread, whatever thread the scanner
        // calls back on.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDeviceTracker.update(devices);
            }
        });
    }

    @Override
    public void onSiteChanged(@Nullable Data<List<Site>> sites) {
        LessLog.w(TAG, "onSiteChanged");
        List<WeakReference<SiteFoundListener>> listeners = mSiteFoundListeners.getValues();
        for (WeakReference<SiteFoundListener> listener : listeners) {
            SiteFoundListener reference = listener.get();
            if (reference != null) {
                reference.onSiteChanged(sites);
            }
        }
    }

    @Override
    public void onSiteTimeout() {
        LessLog.w(TAG, "onSiteTimeout");
        List<WeakReference<SiteFoundListener>> listeners = mSiteFoundListeners.getValues();
        for (WeakReference<SiteFoundListener> listener : listeners) {
            SiteFoundListener reference = listener.get();
            if (reference != null) {
                reference.onSiteTimeout();
            }
        }
    }

    /**
     * Each track event method fans out to live track listeners; these methods are also called
     * internally, from the Emitter overrides and from onDeviceChanged.
     */
    @Override
    public void onWaitingLostSite() {
        LessLog.w(TAG, "onWaitingLostSite");
        List<WeakReference<TrackListener>> listeners = mTrackListeners.getValues();
        for (WeakReference<TrackListener> listener : listeners) {
            TrackListener reference = listener.get();
            if (reference != null) {
                reference.onWaitingLostSite();
            }
        }
    }

    @Override
    public void onWaitingBusArrival() {
        LessLog.w(TAG, "onWaitingBusArrival");
        List<WeakReference<TrackListener>> listeners = mTrackListeners.getValues();
        for (WeakReference<TrackListener> listener : listeners) {
            TrackListener reference = listener.get();
            if (reference != null) {
                reference.onWaitingBusArrival();
            }
        }
    }

    @Override
    public void onWaitingBusPast() {
        LessLog.w(TAG, "onWaitingBusPast");
        List<WeakReference<TrackListener>> listeners = mTrackListeners.getValues();
        for (WeakReference<TrackListener> listener : listeners) {
            TrackListener reference = listener.get();
            if (reference != null) {
                reference.onWaitingBusPast();
            }
        }
    }

    @Override
    public void onRidingStart() {
        LessLog.w(TAG, "onRidingStart");
        List<WeakReference<TrackListener>> listeners = mTrackListeners.getValues();
        for (WeakReference<TrackListener> listener : listeners) {
            TrackListener reference = listener.get();
            if (reference != null) {
                reference.onRidingStart();
            }
        }
    }

    @Override
    public void onRidingBusLost() {
        LessLog.w(TAG, "onRidingBusLost");
        List<WeakReference<TrackListener>> listeners = mTrackListeners.getValues();
        for (WeakReference<TrackListener> listener : listeners) {
            TrackListener reference = listener.get();
            if (reference != null) {
                reference.onRidingBusLost();
            }
        }
    }

    @Override
    public void onRidingArrivalDest() {
        LessLog.w(TAG, "onRidingArrivalDest");
        List<WeakReference<TrackListener>> listeners = mTrackListeners.getValues();
        for (WeakReference<TrackListener> listener : listeners) {
            TrackListener reference = listener.get();
            if (reference != null) {
                reference.onRidingArrivalDest();
            }
        }
    }

    public void addSiteFoundListener(SiteFoundListener listener) {
        LessLog.w(TAG, "addSiteFoundListener", listener);
        mSiteFoundListeners.add(listener);
    }

    public void removeSiteFoundListener(SiteFoundListener listener) {
        LessLog.w(TAG, "removeSiteFoundListener", listener);
        mSiteFoundListeners.remove(listener);
    }

    public void addTrackListener(TrackListener listener) {
        LessLog.w(TAG, "addTrackListener", listener);
        mTrackListeners.add(listener);
    }

    public void removeTrackListener(TrackListener listener) {
        LessLog.w(TAG, "removeTrackListener", listener);
        mTrackListeners.remove(listener);
    }

    /**
     * Either branch drops the tracked bus and destination, so choosing a new stop restarts bus
     * selection; null also clears the waiting stop. The page state is left as it is.
     */
    public void selectWaitingSite(@Nullable Site site) {
        LessLog.w(TAG, "selectWaitingSite:", site);
        if (site == null) {
            mSignal.dropWaitingSite();
            mSignal.dropTrackedBus();
            mSignal.dropDestSite();
        } else {
            mSignal.setWaitingSite(site);
            mSignal.dropTrackedBus();
            mSignal.dropDestSite();
        }
    }

    /**
     * A non-null bus sets waiting state and fires onWaitingBusArrival at once if that bus is
     * already in range, because onDeviceChanged fires it only on a not-found to found edge. Null
     * returns the state to idle.
     */
    public void trackBus(@Nullable Bus bus) {
        LessLog.w(TAG, "trackBus:", bus);
        if (bus == null) {
            mPageState.toIdle();
            mSignal.dropTrackedBus();
            mSignal.dropDestSite();
        } else {
            mSignal.setTrackedBus(bus);
            mSignal.dropDestSite();
            mPageState.toWaitingBus();
            if (mSignal.isBusFound()) {
                onWaitingBusArrival();
            }
        }
    }

    /**
     * If the bus and destination are both in range when the destination is chosen, arrival fires
     * immediately; otherwise onDeviceChanged fires it later, when the destination turns found
     * while the bus is found. The page state is not checked here.
     */
    public void selectDestSite(@Nullable Site site) {
        LessLog.w(TAG, "selectDestSite:", site);
        if (site == null) {
            mSignal.dropDestSite();
        } else {
            mSignal.setDestSite(site);
            if (mSignal.isBusFound() && mSignal.isDestSiteFound()) {
                onRidingArrivalDest();
            }
        }
    }

    /**
     * Called with the stop and bus devices currently in range. All three found flags are read
     * before and after the signal update, and the events below are edges between those two
     * snapshots, so the update must stay between the two reads.
     */
    public void onDeviceChanged(List<Device> sites, List<Device> buses) {
        // Any stop in range cancels the search-too-long timeout.
        if (!sites.isEmpty()) {
            mEmitter.resumeSearchTooLong();
        }
        boolean busFoundBefore = mSignal.isBusFound();
        boolean waitingSiteFoundBefore = mSignal.isWaitingSiteFound();
        boolean destSiteFoundBefore = mSignal.isDestSiteFound();

        // Signal works on string sets built from the device lists, not on Device objects.
        Set<String> siteSet = DeviceUtils.toDeviceSet(sites);
        Set<String> busSet = DeviceUtils.toDeviceSet(buses);
        mSignal.update(siteSet, busSet);

        boolean busFoundAfter = mSignal.isBusFound();
        boolean waitingSiteFoundAfter = mSignal.isWaitingSiteFound();
        boolean destSiteFoundAfter = mSignal.isDestSiteFound();

        // Monitors are resumed on every update in which the stop or bus is in range, on any page
        // and not only on edges.
        if (waitingSiteFoundAfter) {
            mEmitter.resumeWaitingSite();
            mEmitter.resumeRiding();
        }
        if (busFoundAfter) {
            mEmitter.resumeTrackedBus();
            mEmitter.resumeBusPast();
        }
        // The scanning page resets all state (see toPage); only there does the site tracker run in
        // searching mode.
        boolean searching = mPage == Scenario.Page.SCANNING;
        mSiteTracker.update(sites, searching);
        // Bus events fire only on the subscribe page, and only in the waiting or riding state; on
        // other pages the signal is updated with no events.
        if (mPage == Scenario.Page.SUBSCRIBE) {
            if (mPageState.isWaitingBus()) {
                // Example: waiting state, bus absent before and present now, so
                // onWaitingBusArrival fires. If the same update also loses the waiting stop while
                // the bus stays, the riding monitor starts; its trigger switches to riding and
                // calls onRidingStart.
                if (busFoundAfter) {// 公交出现
                    if (!busFoundBefore) {
                        onWaitingBusArrival();
                    }
                    if (waitingSiteFoundBefore && !waitingSiteFoundAfter) {// 候车站点丢失，并且追踪的车依然存在
                        mEmitter.startRidingMonitor();
                    }
                } else {// 公交消失
                    // Example: before, bus and stop both found; now the bus is gone and the stop
                    // is still found, so the bus-past monitor starts. If instead the stop
                    // vanished, the waiting-site monitor starts; its trigger reports
                    // onWaitingLostSite.
                    if (waitingSiteFoundBefore && !waitingSiteFoundAfter) {// 候车站丢失
                        mEmitter.startWaitingSiteMonitor();
                    }
                    if (busFoundBefore && waitingSiteFoundAfter) {// 跟踪的车辆消失
                        mEmitter.startBusPastMonitor();
                    }
                }
            } else if (mPageState.isRiding()) {
                // The bus dropping out only counts while the destination is out of range; with the
                // destination present, no lost monitor starts.
                if (busFoundBefore && !busFoundAfter && !destSiteFoundAfter) {// 消失
                    mEmitter.startTrackedBusLostMonitor();
                }
                // Arrival is an edge on the destination flag alone, with the bus still present; a
                // destination already found before this update does not fire it again.
                if (busFoundAfter && destSiteFoundAfter && !destSiteFoundBefore) {// 到达
                    onRidingArrivalDest();
                }
            }
        }
    }

    /**
     * These read the Signal's current flags, as set by the latest onDeviceChanged or selection
     * call.
     */
    public boolean hasWaitingSiteSignal() {
        return mSignal.isWaitingSiteFound();
    }

    public boolean hasBusSignal() {
        return mSignal.isBusFound();
    }

    public boolean hasDestSiteSignal() {
        return mSignal.isDestSiteFound();
    }

    /**
     * The scanning page resets all signal and tracker state and starts the search timeout; the
     * searching and line pages keep the waiting site but drop the bus and destination. Other pages
     * change only mPage.
     */
    public void toPage(int page) {
        // Logs before assigning, so both the old and the new page names appear.
        LessLog.d(TAG, "toPage", Scenario.Page.getString(mPage), "to", Scenario.Page.getString(page));
        mPage = page;
        switch (page) {
            case Scenario.Page.SCANNING:
                mPageState.toIdle();
                mEmitter.startSearchTooLongMonitor();
                mSignal.reset();
                mSiteTracker.reset();
                mDeviceTracker.reset();
                break;
            case Scenario.Page.SEARCHING:
                mPageState.toIdle();
                mSignal.dropTrackedBus();
                mSignal.dropDestSite();
                break;
            case Scenario.Page.SELECTING_LINE:
                mPageState.toIdle();
                mSignal.dropTrackedBus();
                mSignal.dropDestSite();
                break;
            default:
                break;
        }
    }

    public boolean isWaitingBus() {
        return mPageState.isWaitingBus();
    }

    public boolean isRiding() {
        return mPageState.isRiding();
    }

    /**
     * Restarts only the search timeout; unlike toPage(SCANNING), no signal or tracker state is
     * reset.
     */
    public void startReSearchTooLongMonitor() {
        mEmitter.startSearchTooLongMonitor();
    }

    /**
     * Makes the same resumeSearchTooLong call that onDeviceChanged makes whenever any stop is in
     * range.
     */
    public void removeTooLongMonitorHandlerMessage() {
        mEmitter.resumeSearchTooLong();
    }
}
