/*
 * Remembers the latest sets of visible site and bus minors and the minors of the watched waiting
 * site, destination site and bus. It answers whether each watched one is visible now. update
 * replaces the visible sets and recomputes all three flags, and each set... method checks its own
 * target against the last sets. Targets can therefore be set before or after an update. A drop
 * method clears one target's minor and flag.
 */
package cn.net.lanvador.blindservice.module.monitor;

import cn.net.lanvador.blindservice.data.Bus;
import cn.net.lanvador.blindservice.data.Site;

import java.util.HashSet;
import java.util.Set;

final class Signal {

    /**
     * Copies of the sets from the last update, kept so a target set later can be checked without
     * waiting for the next update.
     */
    private Set<String> mCachedSites = new HashSet<>();
    private Set<String> mCachedBuses = new HashSet<>();
    private String mWaitingSiteMinor = "";
    private String mTrackBusMinor = "";
    private String mDestSiteMinor = "";
    private boolean mCurrentBusFound = false;
    private boolean mCurrentWaitingSiteFound = false;
    private boolean mCurrentDestSiteFound = false;

    public Signal () {
        reset();
    }

    public void reset() {
        mCachedSites.clear();
        mCachedBuses.clear();
        dropWaitingSite();
        dropTrackedBus();
        dropDestSite();
    }

    public void update(Set<String> cachedSites, Set<String> cachedBuses) {
        mCachedSites.clear();
        // The sets are copied, so later changes to the caller's sets do not affect the cached
        // ones.
        mCachedSites.addAll(cachedSites);

        mCachedBuses.clear();
        mCachedBuses.addAll(cachedBuses);

        // All three flags are recomputed on each update, so a target that disappears from the sets
        // turns false here.
        mCurrentWaitingSiteFound = cachedSites.contains(mWaitingSiteMinor);
        mCurrentDestSiteFound = cachedSites.contains(mDestSiteMinor);
        mCurrentBusFound = cachedBuses.contains(mTrackBusMinor);
    }

    public boolean isBusFound() {
        return mCurrentBusFound;
    }

    public boolean isWaitingSiteFound() {
        return mCurrentWaitingSiteFound;
    }

    public boolean isDestSiteFound() {
        return mCurrentDestSiteFound;
    }

    public void setWaitingSite(Site site) {
        // Checked against the cached sites right away, so the flag is correct before the next
        // update arrives.
        mWaitingSiteMinor = site.getSiteMinor();
        mCurrentWaitingSiteFound = mCachedSites.contains(mWaitingSiteMinor);
    }

    public void dropWaitingSite() {
        mWaitingSiteMinor = "";
        mCurrentWaitingSiteFound = false;
    }

    public void setTrackedBus(Bus bus) {
        // Checked against the cached bus minors right away, in the same way as the sites.
        mTrackBusMinor = bus.getBusMinor();
        mCurrentBusFound = mCachedBuses.contains(mTrackBusMinor);
    }

    public void dropTrackedBus() {
        mTrackBusMinor = "";
        mCurrentBusFound = false;
    }

    public void setDestSite(Site site) {
        mDestSiteMinor = site.getSiteMinor();
        mCurrentDestSiteFound = mCachedSites.contains(mDestSiteMinor);
    }

    public void dropDestSite() {
        mDestSiteMinor = "";
        mCurrentDestSiteFound = false;
    }
}
