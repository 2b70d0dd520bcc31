package cn.net.lanvador.blindservice;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import butterknife.internal.DebouncingOnClickListener;

import busserver.BusServer;

import cn.net.lanvador.blindservice.core.LocationMgr;
import cn.net.lanvador.blindservice.data.source.BlindDataRepository;
import cn.net.lanvador.blindservice.data.source.remote.Host;
import cn.net.lanvador.blindservice.module.Sp;
import cn.net.lanvador.blindservice.module.monitor.SubjectMonitor;
import cn.net.lanvador.blindservice.module.subject.ScanActivity;

import com.privilin.sdk.locate.BleScanService;
import com.privilin.sdk.locate.PriviLinManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * Runs the app as a phone would: the bus information stand-in on a free loopback port, the app
 * pointed at it, permissions granted, network, Bluetooth and GPS on, and the beacon scan service
 * bound; beacons are played into the scan callback the SDK registers with the adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class AppTest {

    /** A new server for each test, on the port the app was pointed at once. */
    protected static BusServer server;

    static {
        server = startServer(0);
        System.setProperty(Host.ORIGIN_PROPERTY, server.origin());
    }

    private static BusServer startServer(int port) {
        try {
            return BusServer.start(port, BusServer.DATA_FILE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Application app;
    private ServiceController<BleScanService> scanService;

    @Before
    public void setUpPhone() {
        server.stop();
        server = startServer(Integer.parseInt(server.origin().replaceAll(".*:", "")));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        resetSingletons();
        scanService = Robolectric.buildService(BleScanService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleScanService.class), scanService.get().onBind(null));
    }

    @After
    public void stopScanService() {
        SubjectMonitor.instance().stopScan();
        scanService.destroy();
    }

    /** The app keeps these for the life of its process; each test starts as a new install. */
    private void resetSingletons() {
        try {
            set(Sp.class, "sharedPreferences", Sp.getInstance(), app.getSharedPreferences("bdConfig", Context.MODE_PRIVATE));
            set(BlindDataRepository.class, "sBlindDataRepository", null, null);
            set(DebouncingOnClickListener.class, "enabled", null, true);
            set(LocationMgr.class, "sCachedLocation", null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PriviLinManager.getInstance().clearCacheDatas();
    }

    private static void set(Class<?> owner, String name, Object target, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Opens the stops screen as the splash does when every check passes. */
    protected ScanActivity openScan() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class)).setup().get();
        waitFor(() -> false, 300);
        return scan;
    }

    /** Advertises iBeacons (major, minor pairs) to every LE scan callback the SDK registered. */
    protected void advertise(int rssi, int... majorMinor) {
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            for (int i = 0; i < majorMinor.length; i += 2) {
                ByteBuffer record = ByteBuffer.allocate(30);
                record.put(new byte[]{2, 1, 6, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
                record.put(new byte[16]);
                record.putShort((short) majorMinor[i]).putShort((short) majorMinor[i + 1]).put((byte) -59);
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
                        String.format("AA:BB:CC:00:%02X:%02X", majorMinor[i + 1] >> 8 & 0xFF, majorMinor[i + 1] & 0xFF));
                callback.onLeScan(device, rssi, record.array());
            }
        }
    }

    /** Runs the main looper until the condition holds, giving io and timer threads time to work. */
    protected boolean waitFor(Condition condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            idle();
            if (condition.holds()) {
                return true;
            }
            sleep(50);
        } while (System.currentTimeMillis() < end);
        idle();
        return condition.holds();
    }

    /** Whether the speech engine was given this text. */
    protected static boolean spoke(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            if (item.msg.equals("speak: " + text)) {
                return true;
            }
        }
        return false;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public interface Condition {
        boolean holds() throws RuntimeException;
    }
}
