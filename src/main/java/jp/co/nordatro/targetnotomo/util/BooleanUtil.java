/*
 * Converts between Boolean and a 0/1 int, treating null as 0 and any non-zero int as true.
 */
package jp.co.nordatro.targetnotomo.util;

public class BooleanUtil {
    public static int toInt(Boolean value) {
        return (value != null && value) ? 1 : 0;
    }

    public static boolean toBool(int num) {
        return (num != 0) ? true : false;
    }
}
