/*
 * Its three static methods build one message with join and pass it to the matching
 * android.util.Log level. Callers hand in parts instead of building strings.
 */
package cn.net.lanvador.blindservice.util;

import android.util.Log;

/**
 * Logs its parts joined by spaces under the given tag.
 */
public class LessLog {

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // Tests the length, not the position, so a leading part that prints as empty gets no
            // space after it: join("", "a") gives "a".
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
