/*
 * Wraps a Unique-backed device identifier in a static singleton that init must create before
 * instance returns non-null.
 */
package cn.net.lanvador.blindservice.core;

import android.content.Context;
import android.text.TextUtils;

import com.github.calnotia.android.unique.Unique;

public class AppId {

	private static AppId sAppId;

	public static void init(Context context) {
		sAppId = new AppId(context);
	}

	public static AppId instance() {
		return sAppId;
	}

	private Unique mUnique;

	private String mCachedId;

	public AppId(Context context) {
		mUnique = new Unique(context);
	}

	public String getAppId() {
		// Fetched lazily and cached; an empty result is fetched again on the next call.
		if (TextUtils.isEmpty(mCachedId)) {
			mCachedId = mUnique.getUniqueId();
		}
		return mCachedId;
	}
}
