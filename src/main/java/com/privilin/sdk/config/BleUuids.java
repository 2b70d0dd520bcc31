/*
 * Holds the service and characteristic UUID strings, each a 16-bit short value from fff0 to fffc
 * placed in the Bluetooth base UUID. The fields are public static but not final, so any code can
 * replace them at run time.
 */
package com.privilin.sdk.config;

public final class BleUuids {
    public static String serviceUuid = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static String charUuid1 = "0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * The numeric suffixes match the last hex digit, so charUuid10 is fffa and charUuid12 is fffc;
     * there is no entry for fff8 or fffb.
     */
    public static String charUuid10 = "0000fffa-0000-1000-8000-00805f9b34fb";
    public static String charUuid12 = "0000fffc-0000-1000-8000-00805f9b34fb";
    public static String charUuid2 = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static String charUuid3 = "0000fff3-0000-1000-8000-00805f9b34fb";
    public static String charUuid4 = "0000fff4-0000-1000-8000-00805f9b34fb";
    public static String charUuid5 = "0000fff5-0000-1000-8000-00805f9b34fb";
    public static String charUuid6 = "0000fff6-0000-1000-8000-00805f9b34fb";
    public static String charUuid7 = "0000fff7-0000-1000-8000-00805f9b34fb";
    public static String charUuid9 = "0000fff9-0000-1000-8000-00805f9b34fb";
}
