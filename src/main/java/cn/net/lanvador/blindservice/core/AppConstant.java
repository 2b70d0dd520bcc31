/*
 * Holds one mutable global debug flag, false until something sets it.
 */
package cn.net.lanvador.blindservice.core;

public class AppConstant {
    public static boolean DEBUG;
}
