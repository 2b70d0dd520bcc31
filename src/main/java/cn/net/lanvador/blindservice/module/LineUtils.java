/*
 * Builds the spoken and displayed text for a line from string resources. Each method formats a
 * template with fields of Line or Site, and the line-info methods choose the template by the
 * line's loop flag and by whether both ends are known.
 */
package cn.net.lanvador.blindservice.module;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.LineType;
import cn.net.lanvador.blindservice.data.Site;

public class LineUtils {


    @NonNull
    public static String getLineName(Context context, Line line) {
        // The template gets the raw line name, so any prefix or suffix comes only from the string
        // resource.
        return context.getString(R.string.bd_format_line_name, line.getLineName());
    }

    @NonNull
    public static String getLineTo(Context context, Site site){
        return context.getString(R.string.bd_format_line_to, site.getSiteName());
    }

    public static String getLineInfo(Context context, Line line) {
        String start = line.getStart();
        String end = line.getEnd();
        final String lineInfo;
        // A loop line takes the loop templates; any other value, such as DEFAULT_LINE, takes the
        // start-to-end template.
        if (line.getLoopLine() == LineType.LOOP_LINE) {
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                // Both ends must be non-empty; for example, start "A" with an empty end falls back
                // to the plain loop text with no stop names.
                lineInfo = String.format(context.getString(R.string.cll_star_end_loop), start, end);
            } else {
                lineInfo = context.getString(R.string.cll_loop);
            }
        } else {
            // Both ends are formatted with the device's default locale.
            lineInfo = String.format(context.getString(R.string.cll_star_end), start, end);
        }
        return lineInfo;
    }

    public static String getLineInfoGoTo(Context context, Line line) {
        String start = line.getStart();
        String end = line.getEnd();
        final String lineInfo;
        if (line.getLoopLine() == LineType.LOOP_LINE) {
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                lineInfo = String.format(context.getString(R.string.cll_star_end_loop), start, end);
            } else {
                lineInfo = context.getString(R.string.cll_loop);
            }
        } else {
            // Differs from getLineInfo only in this branch: the template receives only the end
            // stop, so the text names the destination and not the origin.
            lineInfo = String.format(context.getString(R.string.cll_star_go_to_end), end);
        }
        return lineInfo;
    }
}
