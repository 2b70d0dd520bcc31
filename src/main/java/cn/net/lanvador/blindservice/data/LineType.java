/*
 * Int codes for a line's type: LOOP_LINE (0) marks a loop line, and DEFAULT_LINE (1) marks any
 * other line.
 */
package cn.net.lanvador.blindservice.data;

public class LineType {
    /**
     * 环线
     */
    public static final int LOOP_LINE = 0;
    /**
     * 默认（非环线）
     */
    public static final int DEFAULT_LINE =1;
}
