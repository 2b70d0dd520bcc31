/*
 * Static registry mapping string keys to actions that perform runs with a Context; unknown keys
 * are ignored.
 */
package cn.net.lanvador.blindservice.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OptionalActions {

	public static void add(String key, OptionalAction action) {
		// A repeated key replaces the earlier action.
		mActions.put(key, action);
	}

	public static void perform(Context context, String key) {
		OptionalAction action = mActions.get(key);
		if (action != null) {
			action.run(context);
		}
	}

	public interface OptionalAction {
		void run(Context context);
	}

	public static Map<String, OptionalAction> mActions = new HashMap<>();
}
