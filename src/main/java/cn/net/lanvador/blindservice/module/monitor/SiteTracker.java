/*
 * Turns changes in visible site beacons into a list of nearby sites fetched from
 * BlindDataRepository and reports them to SubjectMonitor. update does nothing when the set of
 * device minors is unchanged. Otherwise it records the new set and, if notify is true, does one of
 * two things. With no devices left while sites were known, it reports null. Otherwise it queries
 * nearSites on an io thread and handles the reply on the main thread. Only a reply whose site
 * minors differ from the previous reply triggers onSiteChanged, while network and service errors
 * show a toast. A new device set drops the reply still pending for the older one.
 */
package cn.net.lanvador.blindservice.module.monitor;

import android.content.Context;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.ServiceException;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.source.BlindDataRepository;
import cn.net.lanvador.blindservice.module.subject.AppObserver;
import cn.net.lanvador.blindservice.util.AppText;
import cn.net.lanvador.blindservice.util.Tip;

import dev.calnotia.android.device.Device;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SiteTracker {

    public static final String TAG = "SiteTracker";
    private Context mContext;
    /**
     * Device minors from the last update call that differed from the one before, recorded even
     * when notify was false.
     */
    private Set<String> mCachedDevices = new HashSet<>();
    private SubjectMonitor mSubjectMonitor;
    /**
     * Site minors from the last successful reply; cleared when the devices run out.
     */
    private Set<String> mCachedSites = new HashSet<>();
    private Disposable mNearSitesDisposable;

    public SiteTracker(Context context, SubjectMonitor subjectMonitor) {
        mContext = context;
        mSubjectMonitor = subjectMonitor;
        reset();
    }

    public void reset() {
        mCachedDevices.clear();
        mCachedSites.clear();
    }

    public void update(List<Device> devices, boolean notify) {
        Set<String> cachedDevices = DeviceUtils.toDeviceSet(devices);
        // Set equality ignores order and duplicates, so a reordered scan of the same devices is
        // ignored.
        if (!mCachedDevices.equals(cachedDevices)) {
            if (mNearSitesDisposable != null) mNearSitesDisposable.dispose();
            mCachedDevices.clear();
            for (Device d : devices) {
                mCachedDevices.add(d.getMinor());
            }
            // With notify false the device set is still recorded, so a later call with the same
            // devices and notify true sends no request.
            if (notify) {
                // Example: no devices while mCachedSites holds one minor clears it and reports
                // null. No devices with an empty cache falls to the else branch and queries
                // nearSites with an empty list.
                if (devices.isEmpty() && !mCachedSites.isEmpty()) {
                    mCachedSites.clear();
                    mSubjectMonitor.onSiteChanged(null);
                } else {
                    // Each changed device set sends its own request, and only the newest one's
                    // reply is applied.
                    BlindDataRepository.instance().nearSites(devices)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new AppObserver<Data<List<Site>>>(false, false) {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            mNearSitesDisposable = d;
                                        }

                                        @Override
                                        protected void onNetError(IOException e) {
                                            super.onNetError(e);
                                            AppText text = new AppText(mContext, R.string.bd_net_error_toast_visible, R.string.bd_net_error_toast_speak);
                                            // Only the visible text of the AppText is shown.
                                            Tip.show(mContext, text.getVisible());
                                        }

                                        @Override
                                        protected void onServiceError(ServiceException e) {
                                            super.onServiceError(e);
                                            Tip.show(mContext, e.getMessage());
                                        }

                                        @Override
                                        protected void onServiceNext(Data<List<Site>> data) {
                                            super.onServiceNext(data);
                                            Set<String> sites = DeviceUtils.toSiteSet(data.getContent());
                                            // The change is computed before the cache is
                                            // overwritten. A reply with the same minors in another
                                            // order counts as unchanged and is not reported.
                                            boolean changed = !mCachedSites.equals(sites);
                                            mCachedSites.clear();
                                            mCachedSites.addAll(sites);
                                            if (changed) {
                                                mSubjectMonitor.onSiteChanged(data);
                                            }
                                        }
                                    });
                }
            }
        }
    }
}
