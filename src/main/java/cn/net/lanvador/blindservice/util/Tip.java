/*
 * Shows a long Toast from a string or a string resource, and does nothing for null or empty text.
 */
package cn.net.lanvador.blindservice.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

public final class Tip {
    public static void show(Context context, @StringRes int res) {
        show(context, context.getString(res));
    }

    public static void show(Context context, String text) {
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

}
