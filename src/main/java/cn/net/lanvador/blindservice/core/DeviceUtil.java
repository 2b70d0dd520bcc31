/*
 * Pixel helpers: the status bar height is read through reflection on the platform's internal dimen
 * class, and dp values are converted to px.
 */
package cn.net.lanvador.blindservice.core;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public final class DeviceUtil {
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id; any failure along the way leaves the result at 0.
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int dp2px(Context context, int dp) {
        if (context == null) return 0;

        Resources r = context.getResources();
        // Example: 16 dp at density 2.75 gives 44.0, which rounds to 44 px.
        float value = dp * r.getDisplayMetrics().density;
        return Math.round(value);
    }
}
