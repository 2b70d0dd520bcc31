/*
 * Checks that the shared reminder manager does nothing for empty text. For real text it starts the
 * vibrator with the pattern {200, 200, 200, 200} and speaks the text.
 */
package cn.net.lanvador.blindservice.module.remind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import cn.net.lanvador.blindservice.AppTest;

import org.junit.Test;

public class RemindMgrTest extends AppTest {

    @Test
    public void aReminderVibratesAndIsSpokenAndEmptyTextIsNot() {
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // Empty text must leave the vibrator off; this check runs first, before any reminder could
        // have started it.
        RemindMgr.instance().remind("");
        assertFalse(shadowOf(vibrator).isVibrating());

        RemindMgr.instance().remind("车辆已到站");
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{200, 200, 200, 200}, shadowOf(vibrator).getPattern());
        assertTrue(spoke("车辆已到站"));
    }
}
