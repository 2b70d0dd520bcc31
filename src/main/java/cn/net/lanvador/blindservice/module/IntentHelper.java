/*
 * Keeps extra keys and types consistent between the screens that build intents and the screens
 * that read them. Every value has a paired setter and getter that share one private key. Router
 * fills intents through the setters, and the started activities read them through the getters.
 * Changing a key or a value type on one side alone makes the getter return null or false.
 */
package cn.net.lanvador.blindservice.module;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.net.lanvador.blindservice.data.Bus;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.data.SubscribeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Intent 快捷操作辅助类
 */
public class IntentHelper {

	/** 公交线路 */
	private static final String EXTRA_LINE = "line";

	/** 等车站点 */
	private static final String EXTRA_WAITING_SITE = "site_waiting";

	/** 目标站点 */
	private static final String EXTRA_TARGET_SITE = "site_target";

	/**
	 * Site values are stored as Parcelables, so each Site, Line, Bus and Stn object must be
	 * Parcelable to be put into the intent.
	 */
	private static final String EXTRA_NEXT_SITE = "site_next";

	private static final String EXTRA_DEST_SITE = "site_dest";

	private static final String EXTRA_BUS = "bus";

	/**
	 * The value is used as it stands; only setStn and getStn read it, so the two must keep the
	 * same constant.
	 */
	private static final String EXTRA_STN = "stb";

	private static final String EXTRA_IS_SUBSCRIBE = "isSubscribe";

	private static final String EXTRA_SUBSCRIBE_RECORD = "subscribe_record";

	private static final String EXTRA_TITLE = "title";

	private static final String EXTRA_OPEN_URL = "openUrl";

	/**
	 * A null line writes nothing, so the extra stays absent. getLine then returns null, the same
	 * as if the setter had never been called.
	 */
	public static void setLine(@NonNull Intent intent, @Nullable Line line) {
		if (line == null) {
			return;
		}
		intent.putExtra(EXTRA_LINE, line);
	}


	@Nullable
	public static Line getLine(@NonNull Intent intent) {
		// Returns null when the extra was never set, including when the setter was given null.
		return intent.getParcelableExtra(EXTRA_LINE);
	}

	public static void setWaitingSite(@NonNull Intent intent, @Nullable Site site) {
		if (site == null) {
			return;
		}
		intent.putExtra(EXTRA_WAITING_SITE, site);
	}

	@Nullable
	public static Site getWaitingSite(@NonNull Intent intent) {
		return intent.getParcelableExtra(EXTRA_WAITING_SITE);
	}


	public static void setTargetSite(@NonNull Intent intent, @Nullable Site site) {
		if (site == null) {
			return;
		}
		intent.putExtra(EXTRA_TARGET_SITE, site);
	}

	@Nullable
	public static Site getTargetSite(@NonNull Intent intent) {
		return intent.getParcelableExtra(EXTRA_TARGET_SITE);
	}

	public static void setNextSite(@NonNull Intent intent, @Nullable Site site) {
		if (site == null) {
			return;
		}
		intent.putExtra(EXTRA_NEXT_SITE, site);
	}

	@Nullable
	public static Site getNextSite(@NonNull Intent intent) {
		return intent.getParcelableExtra(EXTRA_NEXT_SITE);
	}

	public static void setDestSite(@NonNull Intent intent, @Nullable Site site) {
		if (site == null) {
			return;
		}
		intent.putExtra(EXTRA_DEST_SITE, site);
	}

	@Nullable
	public static Site getDestSite(@NonNull Intent intent) {
		return intent.getParcelableExtra(EXTRA_DEST_SITE);
	}

	public static void setBus(@NonNull Intent intent, @Nullable Bus bus) {
		if (bus == null) {
			return;
		}
		intent.putExtra(EXTRA_BUS, bus);
	}

	@Nullable
	public static Bus getBus(@NonNull Intent intent) {
		return intent.getParcelableExtra(EXTRA_BUS);
	}

	public static void setStn(@NonNull Intent intent, @Nullable Stn stn) {
		if (stn == null) {
			return;
		}
		intent.putExtra(EXTRA_STN, stn);
	}

	@Nullable
	public static Stn getStn(@NonNull Intent intent) {
		return intent.getParcelableExtra(EXTRA_STN);
	}

	/**
	 * This setter writes even a false value, unlike the object setters that skip null.
	 */
	public static void setIsSubscribe(@NonNull Intent intent, boolean isSubscribe) {
		intent.putExtra(EXTRA_IS_SUBSCRIBE, isSubscribe);
	}

	public static Boolean getIsSubscribe(Intent intent){
		// Missing extras read as false. The primitive result is boxed into a Boolean, so it is
		// never null.
		return intent.getBooleanExtra(EXTRA_IS_SUBSCRIBE, false);
	}

	public static void setSubscribeRecord(Intent intent, List<SubscribeInfo> subscribeInfos){
		// The raw cast requires the list to be an ArrayList at runtime; any other List
		// implementation throws ClassCastException here.
		intent.putParcelableArrayListExtra(EXTRA_SUBSCRIBE_RECORD, (ArrayList)subscribeInfos);
	}

	public static ArrayList<SubscribeInfo> getSubscribeRecord(Intent intent){
		return intent.getParcelableArrayListExtra(EXTRA_SUBSCRIBE_RECORD);
	}

	public static void setTitle(Intent intent, String title){
		// Strings are written even when null, so a later null set overwrites an earlier title.
		intent.putExtra(EXTRA_TITLE, title);
	}

	public static String getTitle(Intent intent){
		return intent.getStringExtra(EXTRA_TITLE);
	}
	public static void setOpenUrl(Intent intent, String url){
		intent.putExtra(EXTRA_OPEN_URL, url);
	}

	public static String getOpenUrl(Intent intent){
		// Returns null when no URL was set; WebActivity receives the address through this key.
		return intent.getStringExtra(EXTRA_OPEN_URL);
	}
}
