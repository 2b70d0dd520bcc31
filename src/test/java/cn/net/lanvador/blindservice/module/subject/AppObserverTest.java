/*
 * Checks where AppObserver sends errors and when it speaks the sound carried by a reply. Each
 * observer made by observer() calls the parent hook first and then records which hook it reached
 * in the shared routed list. The assertions therefore see both the parent's speech and the order
 * of routing. The first constructor flag decides whether a data sound is spoken, and the second
 * whether an error message is spoken.
 */
package cn.net.lanvador.blindservice.module.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.ServiceException;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppObserverTest extends AppTest {

    /**
     * Hook names in the order they were reached, shared by every observer in the test, so the
     * counts below cover all three onError calls.
     */
    private final List<String> routed = new ArrayList<>();

    private AppObserver<Data<String>> observer(boolean autoData, boolean autoError) {
        return new AppObserver<Data<String>>(autoData, autoError) {
            @Override protected void onNetError(IOException e) {
                super.onNetError(e);
                routed.add("net");
            }

            @Override protected void onServiceError(ServiceException e) {
                super.onServiceError(e);
                routed.add("service " + e.getMessage());
            }
        };
    }

    @Test
    public void errorsGoToTheirHooksAndSoundsAreSpokenWhenAsked() {
        observer(false, true).onError(new IOException("down"));
        observer(false, true).onError(new ServiceException("1001", "未知站点", "未知站点，请重试"));
        // An exception that is neither an IOException nor a ServiceException reaches neither hook,
        // which is why routed ends with only two entries.
        observer(false, true).onError(new IllegalStateException("parse"));
        assertEquals(2, routed.size());
        assertEquals("net", routed.get(0));
        assertEquals("service 未知站点", routed.get(1));
        assertTrue(spoke("未知站点，请重试"));

        observer(false, false).onError(new ServiceException("1002", "未知线路", "未知线路的提示"));
        assertFalse(spoke("未知线路的提示"));

        Data<String> data = new Data<>();
        data.setSound("本站有2条线路");
        observer(false, false).onNext(data);
        assertFalse(spoke("本站有2条线路"));
        observer(true, false).onNext(data);
        assertTrue(spoke("本站有2条线路"));
    }
}
