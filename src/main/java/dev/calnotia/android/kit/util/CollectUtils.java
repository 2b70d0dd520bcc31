/*
 * Both join methods build one string from a list, with the separator between mapped items. The
 * string version passes each item through unchanged.
 */
package dev.calnotia.android.kit.util;

import java.util.List;

/**
 * Joins collections into strings.
 */
public class CollectUtils {

    public interface Mapper<T> {
        String map(T item);
    }

    public static <T> String join(String separator, Mapper<T> mapper, List<T> items) {
        StringBuilder builder = new StringBuilder();
        for (T item : items) {
            // Checks the built length, so items that map to "" at the start get no separator: ""
            // and "b" joined with "," give "b".
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(mapper.map(item));
        }
        return builder.toString();
    }

    public static String join(String separator, List<String> items) {
        return join(separator, item -> item, items);
    }
}
