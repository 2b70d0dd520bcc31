/*
 * Start screen that waits for nearby stops reported by SubjectMonitor, shows and speaks them, and
 * opens the waiting page for a tapped stop. While the screen is started, a listener is registered
 * with the monitor: a null result clears the list and restarts the too-long timer, a list stops
 * the timer, and a timeout shows the search and report panel. On create it reports the app open,
 * then either resumes a saved subscription into the subject page or asks for first notices.
 * Repository calls run on the io scheduler and handle their results on the main thread.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity;
import cn.net.lanvador.blindservice.core.OptionalActions;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.NoticeInfo;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.data.SubscribeInfo;
import cn.net.lanvador.blindservice.data.source.BlindDataRepository;
import cn.net.lanvador.blindservice.module.Router;
import cn.net.lanvador.blindservice.module.Sp;
import cn.net.lanvador.blindservice.module.monitor.Scenario;
import cn.net.lanvador.blindservice.module.monitor.SubjectMonitor;
import cn.net.lanvador.blindservice.module.subject.widget.DoubleBtnContentDialog;
import cn.net.lanvador.blindservice.module.subject.widget.NoticeDialog;
import cn.net.lanvador.blindservice.util.NormalUtils;
import cn.net.lanvador.blindservice.util.Tip;

import dev.calnotia.android.kit.util.PackageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ScanActivity extends BaseActivity {
    public static final String TAG = "ScanActivity";
    @BindView(R.id.bd_top_bar)
    public View vTopBar;
    @BindView(R.id.bd_selectable_sites)
    public RecyclerView vSelectableSites;
    @BindView(R.id.bd_loading_1)
    public View vLoading1;
    @BindView(R.id.bd_loading_2)
    public View vLoading2;
    @BindView(R.id.bd_scan_too_long)
    public View vSearchTooLong;
    @BindView(R.id.bd_scroll_view)
    public ScrollView vScrollView;
    @BindView(R.id.bd_report_question)
    public View vReportQuestion;


    /**
     * Created once in onCreate and then added in onStart and removed in onStop, so both calls pass
     * the same instance.
     */
    private SiteFoundListener mSiteFoundListener;

    private ScanAdapter mScanAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vSelectableSites.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; rows arrive only through showFound.
        mScanAdapter = new ScanAdapter(null);
        vSelectableSites.setAdapter(mScanAdapter);
        mScanAdapter.setOnItemClickListener(
            (rv, clickView, vh, site) -> {
                Router.toWaitingSite(getThis(), site);
            }
        );

        mSiteFoundListener = new SiteFoundListener() {
            @Override
            public void onSiteChanged(@Nullable Data<List<Site>> siteList) {
                // A null result means no stops yet: nothing is spoken and showFound clears the
                // list.
                if (siteList == null) {
                    showFound(null);
                } else {
                    // The sound text is passed to tip before the rows replace the list.
                    tip(siteList.getSound());
                    showFound(siteList.getContent());
                }
            }

            @Override
            public void onSiteTimeout() {
                showScanTooLong();
            }
        };

        vLoading1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bd_loading_1));
        vLoading2.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bd_loading_2));
        // Paired with the "unregister_update" action in onDestroy.
        OptionalActions.perform(this, "register_update");
        reportAppOpen();
        // When a saved subscription exists, the user is sent to the subject page and the
        // first-notice request is skipped.
        if (checkSubscribeHistory()) {
            queryNoticeFirst();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, before the listener is added, so returning to this screen tells the
        // monitor again that the scanning page is in front.
        SubjectMonitor.instance().toPage(getPage());
        SubjectMonitor.instance().addSiteFoundListener(mSiteFoundListener);
        // Each start speaks the searching prompt and hides the list until the listener reports
        // again.
        showScanning();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the listener on stop means the monitor no longer holds this activity's listener
        // while the screen is not started.
        SubjectMonitor.instance().removeSiteFoundListener(mSiteFoundListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OptionalActions.perform(this, "unregister_update");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bd_scan, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.bd_menu_setting) {
            initPopView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back only asks for confirmation; the activity finishes only from the positive button.
        remindDialog(
            new AlertDialog.Builder(getThis())
                .setMessage(R.string.bd_exit_message)
                .setPositiveButton(
                    R.string.bd_dialog_ok,
                    (dialog, which) -> {
                        finish();
                    })
                .setNegativeButton(R.string.bd_dialog_cancel, null)
                .create());
    }

    @OnClick(R.id.bd_btn_scan_too_long)
    public void toSearch() {
        Router.toSearch(getThis());
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    private void showScanning() {
        remind(R.string.bd_scan_auto_searching_speak);
        vSelectableSites.setVisibility(View.GONE);
    }

    private void showScanTooLong() {
        vSearchTooLong.setVisibility(View.VISIBLE);
        vSelectableSites.setVisibility(View.GONE);
        vReportQuestion.setVisibility(View.VISIBLE);
        // Scrolls to the bottom after the panel and report button have been made visible.
        vScrollView.fullScroll(View.FOCUS_DOWN);
        remind(R.string.bd_scan_too_long);
    }

    private void showFound(@Nullable List<Site> siteList) {
        vSearchTooLong.setVisibility(View.GONE);
        vSelectableSites.setVisibility(View.VISIBLE);
        vReportQuestion.setVisibility(View.GONE);
        // With null, the too-long timer starts again and the rows are cleared. Any list, even an
        // empty one, cancels the pending timer message and replaces the rows.
        if (siteList == null) {
            SubjectMonitor.instance().startReSearchTooLongMonitor();
            mScanAdapter.clear();
        } else {
            SubjectMonitor.instance().removeTooLongMonitorHandlerMessage();
            mScanAdapter.setData(siteList);
        }
    }


    /**
     * Neither the result nor a failure of the open report is used here.
     */
    private void reportAppOpen() {
        BlindDataRepository.instance()
            .reportAppOpen()
            .subscribeOn(Schedulers.io())
            .subscribe(resp -> { }, error -> { });
    }

    @Override
    public int getPage() {
        // This number is passed to SubjectMonitor.toPage in onStart.
        return Scenario.Page.SCANNING;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bd_act_scan;
    }

    private void initPopView() {
        // The drop-down is placed relative to the top bar, with the full screen width as its x
        // offset and -50 as its y offset.
        int offsetX = getResources().getDisplayMetrics().widthPixels;
        SettingPop pop = new SettingPop(this);
        pop.initData(new SettingPop.OnSettingItemClickListener() {
            @Override
            public void onAboutUsClick() {
                Router.toSetting(getThis());
            }

            @Override
            public void onQuerySubscribeRecord() {
                BlindDataRepository.instance()
                    .orderRecord()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AppObserver<Data<List<SubscribeInfo>>>() {
                        // Overriding onNext skips onServiceNext, so the sound is spoken here by
                        // hand. A null or empty list gives a toast and a spoken message instead of
                        // opening the record page.
                        @Override
                        public void onNext(Data<List<SubscribeInfo>> t) {
                            remind(t.getSound());
                            List<SubscribeInfo> subscribeRecords = t.getContent();
                            if (subscribeRecords == null || subscribeRecords.isEmpty()) {
                                Tip.show(getThis(), R.string.bd_subscribe_toast_no_info);
                                remind(getString(R.string.bd_subscribe_toast_no_info));
                                return;
                            }
                            Router.toQuerySubscribeRecordPage(getThis(), subscribeRecords);
                        }
                    });
            }

            @Override
            public void onQueryNotice() {
                BlindDataRepository.instance()
                    .noticeList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AppObserver<Data<List<NoticeInfo>>>() {
                        @Override
                        public void onNext(Data<List<NoticeInfo>> t) {
                            remind(t.getSound());
                            List<NoticeInfo> subscribeNoticeList = t.getContent();
                            if (subscribeNoticeList == null || subscribeNoticeList.isEmpty()) {
                                Tip.show(getThis(), R.string.bd_notice_toast_no_info);
                                remind(getString(R.string.bd_notice_toast_no_info));
                                return;
                            }
                            // Only the presence of notices is checked; the list itself is not
                            // passed to the notice page.
                            Router.toQueryNoticeListPage(getThis());

                        }
                    });
            }

            @Override
            public void onInstructionTest() {
                Router.toInstructionTestPage(getThis());
            }
        }, PackageUtils.getVersionName(getThis()));
        pop.showAsDropDown(vTopBar, offsetX, -50);
    }

    private void queryNoticeFirst() {
        BlindDataRepository.instance()
            .noticeFirst()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AppObserver<Data<List<NoticeInfo>>>() {
                @Override
                public void onNext(Data<List<NoticeInfo>> t) {
                    // The sound is spoken even when the list is empty; only a non-empty list opens
                    // the notice dialog.
                    remind(t.getSound());
                    List<NoticeInfo> noticeList = t.getContent();
                    if (noticeList == null || noticeList.isEmpty()) {
                        Log.d(TAG, "onNext: notice list null");
                        return;
                    }
                    popNoticeDialog(noticeList);
                }
            });
    }

    private boolean checkSubscribeHistory() {
        // With a saved subscription, the line, the stops and the stn are restored from Sp and
        // passed to Router.toSubject. The method then returns false so onCreate skips the
        // first-notice query; it returns true when nothing was saved.
        if (Sp.getInstance().getSubscribe()) {
            Line line = Sp.getInstance().getBeanByFastJson(Sp.SELECTED_LINE, Line.class);
            Site waitingSite = Sp.getInstance().getBeanByFastJson(Sp.WAITING_SITE, Site.class);
            Site targetSite = Sp.getInstance().getBeanByFastJson(Sp.TARGET_SITE, Site.class);
            Site nextSite = Sp.getInstance().getBeanByFastJson(Sp.NEXT_SITE, Site.class);
            Stn stn = Sp.getInstance().getBeanByFastJson(Sp.STN, Stn.class);
            Router.toSubject(getThis(), line, waitingSite, targetSite, nextSite, stn, true);
            return false;
        } else {
            return true;
        }
    }

    @OnClick(R.id.bd_report_question)
    public void reportQuestion() {
        BlindDataRepository.instance()
            .getContact()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AppObserver<Data<String>>(false, false) {
                @Override
                public void onNext(Data<String> t) {
                    remind(t.getSound());
                    String telNumber = t.getContent();
                    // With no stored number the user is asked to type one; otherwise the report is
                    // sent at once.
                    if (TextUtils.isEmpty(telNumber)) {
                        popInputTelDialog("");
                        return;
                    }
                    reportFeedbackQuestion(telNumber);
                }
            });
    }

    private void reportFeedbackQuestion(String telNumber) {
        // Only the fourth argument and the phone number carry values; the other strings are passed
        // empty.
        BlindDataRepository.instance()
            .reportQuestion("", "", "", "1", "", telNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<Data<Void>>() {
                    @Override
                    public void accept(Data<Void> voidData) {
                        Tip.show(getThis(), R.string.bd_report_question_done);
                        vReportQuestion.setClickable(false);
                        vReportQuestion.setBackground(getResources().getDrawable(R.drawable.bd_corner_5_grey_bg));
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * The input and confirm dialogs call each other. A submitted number opens the confirm dialog;
     * its negative button reopens this dialog with the same number filled in, and its positive
     * button sends the report.
     */
    private void popInputTelDialog(String tel) {
        DoubleBtnContentDialog dialog = new DoubleBtnContentDialog(getThis());
        dialog.setTitleVisible(View.VISIBLE);
        dialog.setTitle(getResources().getString(R.string.bd_report_question_input_tel_title));
        dialog.setContentVisible(View.GONE);
        dialog.setTelVisible(View.VISIBLE);
        // A null or empty number leaves the field blank.
        dialog.setTelText(TextUtils.isEmpty(tel) ? "" : tel);
        dialog.setNegativeContent(getResources().getString(R.string.bd_cancel));
        dialog.setPositiveContent(getResources().getString(R.string.bd_feedback));
        dialog.setListener(new DoubleBtnContentDialog.ClickListener() {
            @Override
            public void onTelFeedbackClick(String tel) {
                Log.d(TAG, "onTelFeedbackClick: " + tel);
                popMakeSureTelDialog(tel);
            }

            @Override
            public void onPositiveClick() {
                // The positive button here only logs; the number is submitted through
                // onTelFeedbackClick.
                Log.d(TAG, "onPositiveClick: ");
            }

            @Override
            public void onNegativeClick() {
                Log.d(TAG, "onNegativeClick: ");
            }
        });
        remind(R.string.bd_report_question_input_tel_title);
        remindDialog(dialog);
    }

    private void popMakeSureTelDialog(String tel) {
        DoubleBtnContentDialog dialog = new DoubleBtnContentDialog(getThis());
        dialog.setTitleVisible(View.VISIBLE);
        dialog.setTitle(getResources().getString(R.string.bd_report_question_make_sure_input_tel));
        dialog.setContentVisible(View.VISIBLE);
        dialog.setContent(tel);
        dialog.setTelVisible(View.GONE);
        dialog.setNegativeContent(getResources().getString(R.string.bd_change));
        dialog.setPositiveContent(getResources().getString(R.string.bd_confirm_2));
        dialog.setListener(new DoubleBtnContentDialog.ClickListener() {
            @Override
            public void onTelFeedbackClick(String tel) {
                Log.d(TAG, "onTelFeedbackClick: " + tel);
            }

            @Override
            public void onPositiveClick() {
                reportFeedbackQuestion(tel);
                Log.d(TAG, "onPositiveClick: ");
            }

            @Override
            public void onNegativeClick() {
                popInputTelDialog(tel);
                Log.d(TAG, "onNegativeClick: ");
            }
        });
        // The prompt and then the typed number are passed to remind before the dialog is shown.
        remind(R.string.bd_report_question_make_sure_input_tel);
        remind(tel);
        remindDialog(dialog);
    }

    private void popNoticeDialog(List<NoticeInfo> noticeList) {
        NoticeDialog dialog = new NoticeDialog(getThis(), noticeList);
        dialog.setListener(new NoticeDialog.ClickListener() {
            @Override
            public void onNoticeItemClick(int id) {
                Router.toQueryNoticeDetailPage(getThis(), id);
            }

            @Override
            public void onKnownClick() {
                // Every notice shown in the dialog is sent together, as the single string built by
                // NormalUtils.listToString.
                BlindDataRepository.instance().noticeClose(NormalUtils.listToString(noticeList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AppObserver<Data<Void>>(false, false) {
                        @Override
                        protected void onServiceNext(Data<Void> t) {
                            super.onServiceNext(t);
                        }
                    });
            }
        });
        dialog.show();
    }
}
