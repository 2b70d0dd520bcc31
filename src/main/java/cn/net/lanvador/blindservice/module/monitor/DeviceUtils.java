/*
 * Stateless helpers for the monitor code. They split devices into site and bus lists by major,
 * reduce devices or sites to sets of minors, and log whether two minor sets differ.
 */
package cn.net.lanvador.blindservice.module.monitor;

import android.support.annotation.NonNull;

import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.util.LessLog;

import dev.calnotia.android.device.Device;
import dev.calnotia.android.kit.util.CollectUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceUtils {

    /**
     * Appends to the given lists without clearing them; a device with any major other than 1 or 2
     * goes to neither list.
     */
    public static void classify(@NonNull List<Device> devices,@NonNull List<Device> siteList, @NonNull List<Device> busList) {
        for (Device d : devices) {
            switch (d.getMajor()) {
                // site beacon
                case 1:
                    siteList.add(d);
                    break;
                // bus beacon
                case 2:
                    busList.add(d);
                    break;
            }

        }
    }

    @NonNull
    public static Set<String> toDeviceSet(List<Device> devices) {
        Set<String> minorSet = new HashSet<>();
        for (Device d : devices) {
            minorSet.add(d.getMinor());
        }
        return minorSet;
    }

    @NonNull
    public static Set<String> toSiteSet(List<Site> sites) {
        Set<String> minorSet = new HashSet<>();
        for (Site s : sites) {
            minorSet.add(s.getSiteMinor());
        }
        return minorSet;
    }

    public static void inspectChange(String tag, String key, Set<String> old, Set<String> update) {
        // Set equality ignores order. A change is logged at error level and no change at warning
        // level, both listing old and new minors joined with "-".
        boolean changed = !old.equals(update);
        if (changed) {
            LessLog.e(tag, key + "=" + changed + " # old = " + CollectUtils.join("-", new ArrayList<>(old)) + " # update=" + CollectUtils.join("-", new ArrayList<>(update)));
        } else {
            LessLog.w(tag, key + "=" + changed + " # old = " + CollectUtils.join("-", new ArrayList<>(old)) + " # update=" + CollectUtils.join("-", new ArrayList<>(update)));
        }
    }
}
