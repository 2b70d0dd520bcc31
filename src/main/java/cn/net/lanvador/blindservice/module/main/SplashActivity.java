/*
 * Gates entry to the scan screen behind a chain of checks that restarts on every onStart. If the
 * privacy terms are not yet accepted, it shows the privacy dialog, and refusing finishes the
 * activity. Otherwise it requests storage, location and phone-state permissions, then checks the
 * network, Bluetooth and location services in that order. Each failed check shows a reused
 * non-cancelable dialog: the negative button finishes the activity and the positive button opens
 * system settings, so returning from settings reruns the chain. Once every check passes, a
 * one-second timer opens the scan screen and finishes this activity.
 */
package cn.net.lanvador.blindservice.module.main;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity;
import cn.net.lanvador.blindservice.module.Router;
import cn.net.lanvador.blindservice.module.Sp;

import dev.calnotia.android.kit.util.NetUtils;
import dev.calnotia.android.kit.util.SettingUtils;
import dev.calnotia.lanvador.permission.IPermissionManager;
import dev.calnotia.lanvador.permission.IPermissionRequestListener;
import dev.calnotia.lanvador.permission.PermissionManagerImpl;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements IPermissionRequestListener, PermissionSettingDialog.PermissionDialogClickListener {

    public static final String TAG = "SplashActivity";
    /**
     * Holds the last value reported to onPermissionRequestDenied, starting as false. It decides
     * whether the settings dialog's confirm button asks again or opens the app details page.
     */
    private boolean isRequestAgain;
    /**
     * Holds the permission list built in requestPermission, which onConfirmClickListener reuses
     * when asking again.
     */
    protected IPermissionManager mPermissionManager;
    private PermissionSettingDialog mPermissionSettingDialog;
    private AlertDialog mGpsDialog;
    private AlertDialog mBtDialog;
    private AlertDialog mNetDialog;
    private SplashPrivacyDialog mSplashPrivacyDialog;
    /**
     * Set by toMain and disposed in onStop; null until the first toMain.
     */
    private Disposable mToMainTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.bd_act_splash;
    }

    @Override
    protected void onCreate(@Nullable final Bundle $savedInstanceState) {
        super.onCreate($savedInstanceState);

        mPermissionManager = PermissionManagerImpl.newInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();

        //已同意隐私协议
        if (checkPrivacyShow()) {
            requestPermission();
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean checkPrivacyShow() {
        return Sp.getInstance().getSplashPrivacy();
    }

    private void markPrivacyShow() {
        Sp.getInstance().markSplashPrivacyShow();
    }

    /**
     * Confirm stores the acceptance before requesting permissions, so the next onStart skips the
     * dialog.
     */
    private final PrivacyListener mPrivacyListener = new PrivacyListener() {
        @Override
        public void onConfirm() {
            //同意隐私协议
            markPrivacyShow();
            requestPermission();
        }

        @Override
        public void onRefuse() {
            //拒绝隐私协议
            finish();
        }
    };

    private void showPrivacyDialog() {

        // onStart can run again while the dialog is still attached; this check stops a second copy
        // from being added.
        if (mSplashPrivacyDialog != null && mSplashPrivacyDialog.isAdded()) {
            return;
        }
        mSplashPrivacyDialog = new SplashPrivacyDialog();
        mSplashPrivacyDialog.setPrivacyListener(mPrivacyListener);
        mSplashPrivacyDialog.showAllowingStateLoss(getSupportFragmentManager(), SplashPrivacyDialog.class.getSimpleName());


    }

    /**
     * The three checks short-circuit, and any missing permission leads to one request for all
     * three. When all are granted, it goes straight to the network check.
     */
    private void requestPermission() {
        if (needRequestStoragePermission()
                || needRequestPhoneStatePermission()
                || needRequestLocationPermission()) {
            // Skipped while the settings dialog is up, so an onStart in that state waits for the
            // user's choice instead of prompting again.
            if (mPermissionSettingDialog == null || !mPermissionSettingDialog.isShowing()) {
                // The list is cleared first, so repeated runs from onStart do not add the same
                // permissions twice.
                mPermissionManager.clearPermission()
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .addPermission(Manifest.permission.READ_PHONE_STATE)
                        .addPermissionRequestListener(this)
                        .requestPermissions(this);
            }
        } else {
            checkNet();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // onStart runs the chain again, which starts a new delay.
        if (mToMainTimer != null) mToMainTimer.dispose();


    }

    private void checkNet() {


        // Each dialog in this chain is built once and kept; later runs only show the stored one.
        if (!NetUtils.isConnected(this)) {
            if (mNetDialog == null) {
                mNetDialog = new AlertDialog.Builder(getThis())
                        .setCancelable(false)
                        .setMessage(R.string.bd_splash_net_check_message)
                        .setPositiveButton(R.string.bd_splash_net_check_setting, ($dialog, $which) -> {
                            // Does not finish, so leaving settings brings the user back through
                            // onStart and this check again.
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        })
                        .setNegativeButton(R.string.bd_splash_net_check_cancel, ($dialog, $which) -> {
                            finish();
                        })
                        .create();
            }
            mNetDialog.show();
        } else {
            checkBt();
        }
    }

    private void openBtSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK starts the Bluetooth settings in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void checkBt() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter ends here with an exception rather than a dialog.
        if (bluetoothAdapter == null) {
            throw new RuntimeException("No BluetoothAdapter found!");
        }
        if (!bluetoothAdapter.isEnabled()) {
            if (mBtDialog == null) {
                mBtDialog = new AlertDialog.Builder(getThis())
                        .setCancelable(false)
                        .setMessage(R.string.bd_splash_bt_check_message)
                        .setPositiveButton(R.string.bd_splash_bt_check_setting, ($dialog, $which) -> openBtSetting())
                        .setNegativeButton(R.string.bd_splash_bt_check_cancel, ($dialog, $which) -> finish())
                        .create();
            }
            mBtDialog.show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
                final AdvertiseSettings advertiseSettings = builder
                        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                        .setTimeout(0)
                        .build();
            }
            // Reached on any API level once Bluetooth is enabled.
            checkGps();
        }
    }

    private void checkGps() {
        if (!SettingUtils.isGpsOpen(this)) {
            if (mGpsDialog == null) {
                mGpsDialog = new AlertDialog.Builder(getThis())
                        .setCancelable(false)
                        .setMessage(R.string.bd_splash_location_check_message)
                        .setPositiveButton(R.string.bd_splash_location_check_setting, ($dialog, $which) -> {
                            SettingUtils.toGpsSetting(getThis());
                        })
                        .setNegativeButton(R.string.bd_splash_location_check_cancel, ($dialog, $which) -> {
                            finish();
                        })
                        .create();
            }
            mGpsDialog.show();
        } else {
            toMain();
        }
    }

    private void toMain() {
        // The emitted value is ignored; only the one-second delay before Router.toScan and finish
        // matters.
        mToMainTimer = Observable.timer(1, TimeUnit.SECONDS)
                .subscribe($timer -> {
                    Router.toScan(getThis());
                    finish();
                });

    }

    @Override
    public void onPermissionRequestGranted() {
        // Re-checks all three permissions, since one can be granted while another is still
        // missing; in that case the settings dialog opens instead of continuing.
        if (needRequestLocationPermission()
                || needRequestStoragePermission()
                || needRequestPhoneStatePermission()) {
            showSettingDialog("");
        } else {
            checkNet();
        }
    }

    /**
     * Each of these checks asks a fresh PermissionManagerImpl whether the permission still needs
     * requesting, separately from mPermissionManager's list.
     */
    private boolean needRequestLocationPermission() {
        return PermissionManagerImpl.newInstance().isNeedRequestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private boolean needRequestStoragePermission() {
        return PermissionManagerImpl.newInstance().isNeedRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private boolean needRequestPhoneStatePermission() {
        return PermissionManagerImpl.newInstance().isNeedRequestPermission(this, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void onPermissionRequestDenied(String permission, boolean isRequestAgainPermission) {
        // Same re-check as the granted path; isRequestAgain is updated only while something is
        // still missing.
        if (needRequestLocationPermission()
                || needRequestPhoneStatePermission()
                || needRequestStoragePermission()) {
            isRequestAgain = isRequestAgainPermission;
            showSettingDialog(permission);
        } else {
            checkNet();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to the permission manager, with this activity as the
        // listener.
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this, true);

    }

    /**
     * Created on first need and reused afterwards. No title or content is set here, so the dialog
     * shows the layout's own text.
     */
    public void showSettingDialog(String permissionType) {
        if (mPermissionSettingDialog == null) {
            mPermissionSettingDialog = new PermissionSettingDialog(SplashActivity.this, this);
        }
        if (!mPermissionSettingDialog.isShowing()) {
            mPermissionSettingDialog.show();
        }
    }

    @Override
    public void onConfirmClickListener() {
        // If isRequestAgain is true, the same three permissions are requested again through
        // mPermissionManager. Otherwise the app details page is opened with a URI of "package:"
        // plus this package name, and the activity finishes even if that launch threw.
        if (isRequestAgain) {
            mPermissionManager.requestPermissions(this);
        } else {

            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public void onCancelClickListener() {
        finish();
    }
}
