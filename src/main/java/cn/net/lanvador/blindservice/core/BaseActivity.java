/*
 * Common base for screens that keeps the display awake, inflates and binds the subclass layout,
 * and wires an optional back-enabled toolbar. Each start reports the page to SubjectMonitor,
 * feedback goes through RemindMgr, and a main-thread handler is emptied on destroy.
 */
package cn.net.lanvador.blindservice.core;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.module.monitor.Scenario;
import cn.net.lanvador.blindservice.module.monitor.SubjectMonitor;
import cn.net.lanvador.blindservice.module.remind.RemindMgr;
import cn.net.lanvador.blindservice.util.LessLog;
import cn.net.lanvador.blindservice.util.Tip;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null when no layout is set or the layout lacks bd_top_bar, so it is checked before use.
     */
    @Nullable
    @BindView(R.id.bd_top_bar)
    public Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        LessLog.w(getClass().getSimpleName(), "onCreate");
        // -1, the default, means the subclass sets its own content, so inflation, binding and
        // toolbar setup are all skipped.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
            // Binding must follow setContentView because it looks views up in the inflated layout.
            ButterKnife.bind(this);

            if (mToolbar != null) {
                setSupportActionBar(mToolbar);
                if (displayHomeAsUpEnabled()) {
                    mToolbar.setNavigationIcon(R.drawable.back_icon);
                    mToolbar.setNavigationContentDescription(R.string.bd_back_remind);
                    mToolbar.setNavigationOnClickListener(view -> onBackPressed());
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LessLog.w(getClass().getSimpleName(), "onStart");
        // Runs on every start, including returns from other screens, so the monitor tracks the
        // page now in front.
        SubjectMonitor.instance().toPage(getPage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LessLog.w(getClass().getSimpleName(), "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        LessLog.w(getClass().getSimpleName(), "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LessLog.w(getClass().getSimpleName(), "onStop");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LessLog.w(getClass().getSimpleName(), "onDestroy");
        // Drops pending work posted to mLifeCycleHandler so none of it runs after the activity is
        // destroyed.
        mLifeCycleHandler.removeCallbacksAndMessages(null);
    }

    public void remind(String message) {
        RemindMgr.instance().remind(message);
    }

    public void remind(@StringRes int res) {
        remind(getString(res));
    }

    /**
     * Shows a Tip and also vibrates, whereas remind only hands the text to RemindMgr.
     */
    public void tip(String message) {
        Tip.show(getThis(), message);

        RemindMgr.instance().vibrate();
    }

    public void tip(@StringRes int res) {
        Tip.show(getThis(), res);

        RemindMgr.instance().vibrate();
    }

    public void remindDialog(Dialog dialog) {
        dialog.show();

        RemindMgr.instance().vibrate();
    }

    protected int getLayoutId() {
        return -1;
    }

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler mLifeCycleHandler = new Handler(Looper.getMainLooper());

    public int getPage() {
        return Scenario.Page.IDLE;
    }

    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    protected BaseActivity getThis() {
        return BaseActivity.this;
    }
}
