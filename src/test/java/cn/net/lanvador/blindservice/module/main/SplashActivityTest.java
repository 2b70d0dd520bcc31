/*
 * Drives SplashActivity through its start-up choices. These are the privacy consent dialog, the
 * runtime permission request, the setting dialog after a denial, and the Bluetooth check. On
 * success it hands off to ScanActivity, which starts SubjectService, GPS updates and a BLE scan.
 * Sp keeps the consent flag, so tests that skip the dialog call markSplashPrivacyShow before
 * building the activity. idle, waitFor, app and server come from AppTest.
 */
package cn.net.lanvador.blindservice.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.module.IntentHelper;
import cn.net.lanvador.blindservice.module.SubjectService;
import cn.net.lanvador.blindservice.module.Sp;
import cn.net.lanvador.blindservice.module.subject.ScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class SplashActivityTest extends AppTest {

    /**
     * The dialog is a fragment tagged with its simple class name, so the lookup gives null while
     * it is not attached.
     */
    private SplashPrivacyDialog privacyDialog(SplashActivity splash) {
        return (SplashPrivacyDialog) splash.getSupportFragmentManager().findFragmentByTag(SplashPrivacyDialog.class.getSimpleName());
    }

    @Test
    public void firstStartAsksConsentAndPermissionsThenOpensStops() {
        // All three permissions start out denied, so the splash has to request them.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs pending main-looper work so the dialog fragment and its view exist before the
        // click.
        idle();
        privacyDialog(splash).getView().findViewById(R.id.cll_privacy_confirm).performClick();
        idle();
        assertTrue(Sp.getInstance().getSplashPrivacy());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The request must list exactly these permissions in this order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked));

        // The grant is recorded on the shadow app first, so later permission checks pass. The
        // callback is then delivered by hand.
        shadowOf(app).grantPermissions(asked);
        // PERMISSION_GRANTED is 0, so a fresh zeroed array reports every permission as granted.
        int[] granted = new int[asked.length];
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, granted);
        // The splash finishes after a delay, so this polls for up to 3000 ms.
        assertTrue(waitFor(() -> splash.isFinishing(), 3000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());

        // ScanActivity is started with the exact Intent the splash sent.
        Robolectric.buildActivity(ScanActivity.class, next).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SubjectService.class.getName(), service.getComponent().getClassName());
        // The GPS provider must have at least one registered location request.
        assertFalse(shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // The BLE scan starts later than setup, so this polls until a scan callback is registered.
        assertTrue(waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(), 3000));

        SubjectService subjectService = Robolectric.buildService(SubjectService.class).create().get();
        assertNotNull(shadowOf(subjectService).getLastForegroundNotification());
    }

    @Test
    public void refusingConsentCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        privacyDialog(splash).getView().findViewById(R.id.cll_privacy_policy).performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(server.origin() + "/daodaohtml/privacyPolicy.html", IntentHelper.getOpenUrl(policy));
        privacyDialog(splash).getView().findViewById(R.id.cll_privacy_not_confirm).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(Sp.getInstance().getSplashPrivacy());
    }

    /**
     * Answers the latest permission request with every result denied. It expects a
     * PermissionSettingDialog to be showing and returns it so the caller can press its setting
     * button.
     */
    private static Dialog deny(SplashActivity splash) {
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, results);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionSettingDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void deniedPermissionsLeadToTheAppSettings() {
        // Consent is marked as given, so the permission request happens during setup with no
        // dialog in between.
        Sp.getInstance().markSplashPrivacyShow();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // While the system may still ask, the dialog asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Kept so a later request can be told apart from this first one.
        Object firstRequest = shadowOf(splash).getLastRequestedPermission();
        deny(splash).findViewById(R.id.cll_dialog_setting).performClick();
        // While a rationale may still be shown, the setting button asks again instead of leaving.
        assertNotSame(firstRequest, shadowOf(splash).getLastRequestedPermission());
        assertFalse(splash.isFinishing());
        // Clears recorded starts so the check below sees only what the second click starts.
        shadowOf(app).clearNextStartedActivities();

        // With no rationale left, the button opens the app details settings and the splash
        // finishes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        deny(splash).findViewById(R.id.cll_dialog_setting).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bluetoothOffShowsItsDialog() {
        Sp.getInstance().markSplashPrivacyShow();
        // With Bluetooth off, the splash shows a dialog with bd_splash_bt_check_message and stays
        // open.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.bd_splash_bt_check_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(splash.isFinishing());
    }
}
