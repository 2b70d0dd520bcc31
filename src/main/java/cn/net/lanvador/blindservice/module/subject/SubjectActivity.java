/*
 * Runs the screen where a user at a stop subscribes to a bus on the chosen line, follows it while
 * waiting and then while riding, and is told when the bus has passed or the destination is
 * reached. The line, sites and station state arrive in the launching intent. The shared
 * SubjectMonitor tracks signals and reports events back through mTrackListener. Two CountTimers
 * poll the repository: the waiting timer calls busQuery and the riding timer calls busPosition,
 * and starting the riding timer cancels the waiting one. A successful subscribe is saved in Sp so
 * that a later launch of this screen subscribes again, and cleanState clears that saved flag.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity;
import cn.net.lanvador.blindservice.data.Bus;
import cn.net.lanvador.blindservice.data.BusInfo;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.NoticeInfo;
import cn.net.lanvador.blindservice.data.RideInfo;
import cn.net.lanvador.blindservice.data.ServiceException;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.data.source.BlindDataRepository;
import cn.net.lanvador.blindservice.data.source.remote.RemoteConstant;
import cn.net.lanvador.blindservice.module.IntentHelper;
import cn.net.lanvador.blindservice.module.LineUtils;
import cn.net.lanvador.blindservice.module.Router;
import cn.net.lanvador.blindservice.module.Sp;
import cn.net.lanvador.blindservice.module.StnUtils;
import cn.net.lanvador.blindservice.module.monitor.Scenario;
import cn.net.lanvador.blindservice.module.monitor.SubjectMonitor;
import cn.net.lanvador.blindservice.module.monitor.TrackListener;
import cn.net.lanvador.blindservice.module.subject.widget.DoubleBtnContentDialog;
import cn.net.lanvador.blindservice.module.subject.widget.NoticeDialog;
import cn.net.lanvador.blindservice.module.subject.widget.SiteView;
import cn.net.lanvador.blindservice.util.AppText;
import cn.net.lanvador.blindservice.util.LessLog;
import cn.net.lanvador.blindservice.util.NormalUtils;
import cn.net.lanvador.blindservice.util.OptionalParam;
import cn.net.lanvador.blindservice.util.Tip;

import dev.calnotia.android.toolbox.timer.CountTimer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

public class SubjectActivity extends BaseActivity {
    public static final String TAG = "SubjectActivity";
    /**
     * Request code passed to the destination picker and matched in onActivityResult to accept its
     * result.
     */
    public static final int REQUEST_CODE_SELECT_DEST = 1000;

    private AppCompatDialog mLoadingDialog;
    /**
     * Set only by the retry button of the re-subscribe dialog and reset in onStop. While it is
     * true, a subscribe that finds no bus finishes the screen instead of showing the no-bus error.
     */
    private boolean mIsReSubject;

    /**
     * Latest station state. It comes from the intent, then is replaced by every subscribe, waiting
     * query and riding query result, and the idle text is redrawn from it.
     */
    private Stn mStn;
    private Site mTargetSite;
    private Site mNextSite;

    private SubjectMonitor mSubjectMonitor;

    /**
     * The waiting timer polls before boarding, and onRidingStart switches to the riding timer.
     * Both are built with 15 * 1000L = 15000 ms.
     */
    private CountTimer mWaitingTimer;
    private CountTimer mRidingTimer;
    /**
     * Each refresh disposes the request held here before sending a new one, so at most one query
     * of each kind is in flight.
     */
    private Disposable mWaitingDisposable;
    private Disposable mRidingDisposable;
    private Disposable mSubjectDisposable;

    @BindView(R.id.bd_line_name)
    public TextView vLineName;
    @BindView(R.id.bd_line_to)
    public TextView vLineTarget;
    @BindView(R.id.bd_site)
    public SiteView vSite;

    @BindView(R.id.bd_subject_state)
    public TextView vSubjectState;
    @BindView(R.id.bd_subject_action)
    public Button vSubjectAction;
    @BindView(R.id.bd_subject_re_subscribe)
    public Button vReSubscribeAction;
    @BindView(R.id.bd_select_dest)
    public Button vSelectDest;

    /**
     * These fields are null until known. mDestSite is set only after the user picks a destination.
     * mBus comes from subscribe or query results, and cleanState sets both to null again.
     */
    @Nullable private Line mSelectedLine;
    @Nullable private Site mWaitingSite;
    @Nullable private Site mDestSite;
    @Nullable private Bus mBus;

    @Override protected int getLayoutId() {
        return R.layout.bd_act_subject;
    }

    /**
     * Reads all state from the intent first, because the views and the monitor below need it.
     * Polling is then scheduled, and a saved subscription is resumed last.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedLine = IntentHelper.getLine(getIntent());
        mWaitingSite = IntentHelper.getWaitingSite(getIntent());
        mTargetSite = IntentHelper.getTargetSite(getIntent());
        mNextSite = IntentHelper.getNextSite(getIntent());
        mStn = IntentHelper.getStn(getIntent());

        boolean isSubscribe = IntentHelper.getIsSubscribe(getIntent());
        // The notice query runs only when the intent's subscribe flag is set, and its dialog
        // appears whenever the response arrives.
        if (isSubscribe) queryNoticeFirst();

        // Every query and the monitor need the waiting stop, so the screen stops here without one.
        if (mWaitingSite == null) throw new RuntimeException("mWaitingSite is null");
        mSubjectMonitor = SubjectMonitor.instance();
        mSubjectMonitor.selectWaitingSite(mWaitingSite);

        showLine(mSelectedLine);
        showWaitingSite(mWaitingSite);
        // The next site from the intent is the line target shown at first. showLineTarget reads
        // its name, so it must be non-null.
        showLineTarget(mNextSite);
        showIdleWaitingStn(mStn);

        // The screen starts in subscribable mode: the subscribe button is shown and the
        // re-subscribe button is hidden until riding starts.
        setSubscribable(true);
        showSubscribed(Sp.getInstance().getSubscribe());

        // onStart and every onTick send a waiting query without a source tag. onCancel disposes a
        // query still in flight, so cancelling the timer also drops its pending result.
        mWaitingTimer = new CountTimer(15 * 1000L) {
            @Override protected void onStart(long startMillis) {
                super.onStart(startMillis);
                waitingRefresh(null);
            }

            @Override protected void onTick(long tickMillis) {
                super.onTick(tickMillis);
                waitingRefresh(null);
            }

            @Override protected void onCancel(long cancelMillis) {
                super.onCancel(cancelMillis);
                cancelWaitingRefresh();
            }
        };
        // Its onStart cancels the waiting timer, so the two polling loops never run together.
        mRidingTimer = new CountTimer(15 * 1000L) {
            @Override protected void onStart(long startMillis) {
                super.onStart(startMillis);
                mWaitingTimer.cancel();
                ridingRefresh();
            }

            @Override protected void onTick(long tickMillis) {
                super.onTick(tickMillis);
                ridingRefresh();
            }

            @Override protected void onCancel(long cancelMillis) {
                super.onCancel(cancelMillis);
                cancelRidingRefresh();
            }
        };
        // First query after 5000 ms, with "1" sent under RemoteConstant.SOURCE. Regular polling
        // starts 5000 ms later, at 10000 ms. Both run through mLifeCycleHandler.
        mLifeCycleHandler.postDelayed(() -> {
            waitingRefresh("1");
        }, 5000);
        mLifeCycleHandler.postDelayed(() -> {
            mWaitingTimer.start();
        }, 10000);
        // Warns up front when the monitor has no signal from the waiting stop. doSubject refuses
        // to subscribe in that state.
        if (!mSubjectMonitor.hasWaitingSiteSignal())
            Tip.show(getThis(), R.string.bd_subject_no_signal_warning);

        // Registered here and removed in onDestroy, so monitor events reach only a live screen.
        mSubjectMonitor.addTrackListener(mTrackListener);

        // Resumes a subscription saved by an earlier subject() call. Its onSubscribe cancels the
        // waiting timer, and the timer is started again once a result or error arrives.
        if(Sp.getInstance().getSubscribe()) {
            subject();
        }
    }

    @Override public int getPage() {
        return Scenario.Page.SUBSCRIBE;
    }

    /**
     * While waiting or riding, leaving needs confirmation, and confirming cancels the
     * subscription. Riding with a chosen destination uses the second pair of texts. In any other
     * state the screen closes at once.
     */
    @Override public void onBackPressed() {
        if (mSubjectMonitor.isWaitingBus()) {
            backAndRejectSubjectDialog(R.string.bd_subject_back_visible, R.string.bd_subject_back_speak);
        } else if (mSubjectMonitor.isRiding()) {
            if (mDestSite == null) {
                backAndRejectSubjectDialog(R.string.bd_subject_back_visible, R.string.bd_subject_back_speak);
            } else {
                backAndRejectSubjectDialog(R.string.bd_subject_back_visible_2, R.string.bd_subject_back_speak_2);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code or request code, such as a cancelled picker, leaves the
        // destination unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_DEST) {
            // Drops the riding query in flight, which was sent with the old destination. The
            // riding timer keeps running, and its next tick uses the new one.
            cancelRidingRefresh();
            mDestSite = IntentHelper.getDestSite(data);
            // getDestSite's result is used directly here, so a RESULT_OK reply must carry a
            // destination.
            vSelectDest.setText(getResources().getString(R.string.bd_subject_selected_dest, mDestSite.getSiteName()));
            mSubjectMonitor.selectDestSite(mDestSite);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        // Clearing the flag here keeps the finish-on-no-bus behaviour to a re-subscribe started
        // while the screen is in the foreground.
        mIsReSubject = false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Timers and a pending subscribe must be cancelled so no refresh runs after the screen is
        // gone.
        mWaitingTimer.cancel();
        mRidingTimer.cancel();
        if (mSubjectDisposable != null) mSubjectDisposable.dispose();
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        mSubjectMonitor.removeTrackListener(mTrackListener);
    }

    /**
     * The same formatted line name is used for the window title and the line label.
     */
    public void showLine(Line line) {
        String formatLine = LineUtils.getLineName(getThis(), line);
        setTitle(getString(R.string.bd_subject_title, formatLine));
        vLineName.setText(formatLine);
    }

    public void showLineTarget(Site site) {
        vLineTarget.setText(getResources().getString(R.string.bd_format_line_to, site.getSiteName()));
    }

    public void showWaitingSite(Site site) {
        vSite.setWaitingSite(site);
    }

    public void showNextSite(Site site) {
        vSite.setNextSite(site);
    }

    /**
     * Text for the not-yet-subscribed state. Subscribed states use getSubscribedStnText or
     * getSubscribeResult instead.
     */
    public void showIdleWaitingStn(Stn stn) {
        StnUtils.getSubscribeStnText(getThis(), stn).visible(vSubjectState);
    }

    private void cancelWaitingRefresh() {
        if (mWaitingDisposable != null) mWaitingDisposable.dispose();
    }

    /**
     * Disposes the previous waiting query, then asks busQuery about the line, the waiting stop and
     * the current bus, which is null before a subscribe. The source goes into the optional
     * parameters only when it is non-empty, so timer calls, which pass null, send none.
     */
    private void waitingRefresh(String source) {
        cancelWaitingRefresh();
        OptionalParam opt = new OptionalParam();
        if (!TextUtils.isEmpty(source))
            opt.put(RemoteConstant.SOURCE, source);

        BlindDataRepository.instance()
                .busQuery(mSelectedLine, mWaitingSite, mBus, opt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<Data<Stn>>(false, false) {
                    @Override public void onSubscribe(Disposable d) {
                        mWaitingDisposable = d;
                    }

                    // While subscribed and waiting, the result updates the tracked bus and the
                    // status text, and a passed bus decides the next step. When not waiting, it
                    // only redraws the idle text and plays the sound.
                    @Override public void onServiceNext(Data<Stn> data) {
                        mStn = data.getContent();
                        if (mSubjectMonitor.isWaitingBus()) {
                            // The sound plays only while the bus has not yet passed. The passed
                            // case leads to riding or to the re-subscribe dialog instead.
                            if (!mStn.hasPast()) remind(data.getSound());
                            mSubjectMonitor.trackBus(data.getContent().getBus());
                            // A response without a bus keeps the last known mBus, so later queries
                            // still name that bus. The monitor, however, was just given the null.
                            if (data.getContent().getBus() != null) mBus = data.getContent().getBus();
                            StnUtils.getSubscribedStnText(getThis(), mStn).visible(vSubjectState);
                            // For example, if the bus has passed and the monitor still hears its
                            // signal, the user is taken to be on board and riding starts. Without
                            // the signal, the bus is taken to have gone without them.
                            if (mStn.hasPast()) {
                                if (mSubjectMonitor.hasBusSignal()) {
                                    mSubjectMonitor.onRidingStart();
                                } else {
                                    reSubjectDialog();
                                }
                            }
                        } else {
                            showIdleWaitingStn(mStn);
                            remind(data.getSound());
                        }
                    }
                });
    }

    // Replaces the neutral button's click handling so the dialog stays open while reporting
    private void dealReportQuestionButton(AlertDialog dialog, String busMinor) {
        // AlertDialog creates its buttons only when shown, so this runs from the OnShowListener.
        // Setting a listener directly on the button stops the click from closing the dialog.
        Button reportQuestion = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        reportQuestion.setOnClickListener((view) -> {
            reportQuestion(busMinor);
        });
    }

    /**
     * A missing line or waiting stop is sent as an empty string rather than null.
     */
    private void reportQuestion(String busMinor) {
        Router.toReportQuestion(this, mSelectedLine == null ? "" : mSelectedLine.getLineId(),
                busMinor, mWaitingSite == null ? "" : mWaitingSite.getSiteMinor());
    }

    private void cancelRidingRefresh() {
        if (mRidingDisposable != null)
            mRidingDisposable.dispose();
    }

    private void ridingRefresh() {
        cancelRidingRefresh();
        // The destination is captured once, so the status text is built for the same destination
        // the query was sent with, even if the user picks another one meanwhile. It may be null
        // when no destination is chosen.
        Site destSite = mDestSite;
        BlindDataRepository.instance()
                .busPosition(mSelectedLine, destSite, mBus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<Data<RideInfo>>(false, false) {
                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mRidingDisposable = d;
                    }

                    // Updates the target site, the next site and the station state from the ride
                    // data and redraws them. Lost bus signal leads to the re-subscribe dialog.
                    // Otherwise the ride either continues with a spoken reminder or ends at the
                    // destination.
                    @Override public void onServiceNext(Data<RideInfo> data) {
                        super.onServiceNext(data);
                        RideInfo rideInfo = data.getContent();
                        mTargetSite = rideInfo.getTargetSite();
                        mNextSite = rideInfo.getNextSite();
                        mStn = rideInfo.getStn();
                        showNextSite(mNextSite);
                        showLineTarget(mTargetSite);
                        AppText ridingStnText = StnUtils.getRidingStnText(getThis(), mStn, destSite);
                        ridingStnText.visible(vSubjectState);
                        if (!mSubjectMonitor.hasBusSignal()) {
                            reSubjectDialog();
                        } else {
                            // Any one of the three flags counts as arrival. For example, isArrival
                            // false with hasArrivalDestination true still ends the ride.
                            boolean isArrivalDest = mStn.isArrival() || mStn.hasArrivalDestination() || mStn.hasPast();
                            if (!isArrivalDest) {
                                remind(data.getSound());
                                return;
                            }
                            mWaitingTimer.cancel();
                            mRidingTimer.cancel();
                            // State is cleared before the dialog, so the saved subscription is
                            // gone even if the user never presses OK.
                            cleanState();
                            AlertDialog dialog = new AlertDialog.Builder(getThis())
                                    .setCancelable(false)
                                    .setMessage(ridingStnText.getVisible())
                                    .setPositiveButton(R.string.bd_dialog_ok, (dialog1, which) -> {
                                        Router.backToHome(getThis());
                                    })
                                    .create();
                            remindDialog(dialog);
                        }
                    }
                });
    }

    /**
     * Subscribes to a bus for the line at the waiting stop. While the request runs, waiting
     * polling is paused behind a loading dialog that cannot be cancelled. Every outcome restarts
     * the waiting timer.
     */
    private void subject() {
        BlindDataRepository.instance().subjectBus(mSelectedLine, mWaitingSite).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppObserver<Data<BusInfo>>(false, false) {
            private void showLoading() {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new AppCompatDialog(getThis());
                    mLoadingDialog.setContentView(R.layout.bd_dialog_loading);
                    mLoadingDialog.setCancelable(false);
                }
                mLoadingDialog.show();
            }

            private void hideLoading() {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
            }

            // Stopping the waiting timer and its query first keeps a stale waiting result from
            // redrawing the state while the subscribe runs.
            @Override public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mSubjectDisposable = d;
                mWaitingTimer.cancel();
                if (mWaitingDisposable != null)
                    mWaitingDisposable.dispose();
                showLoading();
            }

            // On a network failure the loading dialog closes and polling resumes. The error
            // dialog's retry calls subject again.
            @Override protected void onNetError(IOException e) {
                super.onNetError(e);
                hideLoading();
                mWaitingTimer.start();
                errorDialog(getString(R.string.bd_subject_dialog_net_error_visible));
            }

            // Shows the server's own message, which may differ from the fixed network-error text.
            @Override protected void onServiceError(ServiceException e) {
                super.onServiceError(e);
                hideLoading();
                mWaitingTimer.start();
                errorDialog(e.getMessage());
            }

            // The result replaces the bus and station state, and the monitor is told to track the
            // bus, or null when there is none.
            @Override protected void onServiceNext(Data<BusInfo> data) {
                super.onServiceNext(data);
                hideLoading();
                BusInfo busInfo = data.getContent();
                mBus = busInfo.getBus();
                mStn = busInfo.getStn();
                mSubjectMonitor.trackBus(mBus);
                boolean hasBus = mBus != null;
                // A bus was assigned, so the subscription is saved in Sp together with the screen
                // data, and the destination button appears.
                if (hasBus) {
                    remind(data.getSound());
                    showSubscribed(true);
                    StnUtils.getSubscribeResult(getThis(), mStn).visible(vSubjectState);
                    Sp.getInstance().setSubscribe(true);
                    setSpData();
                } else {
                    showSubscribed(false);
                    Sp.getInstance().setSubscribe(false);
                    // The no-bus error is shown only when the station reports no bus. In the
                    // re-subscribe flow the screen closes instead.
                    if (mStn.hasNoBus()) {
                        if (mIsReSubject) {
                            SubjectActivity.this.finish();
                        } else {
                            errorDialog(getString(R.string.bd_subject_dialog_no_bus));
                        }
                    }
                    StnUtils.getSubscribeStnText(getThis(), mStn).visible(vSubjectState);
                }
                // Restarted after both outcomes, so the screen keeps polling whether or not a bus
                // was assigned.
                mWaitingTimer.start();
            }
        });
    }

    /**
     * Saves the line, sites and station state as JSON under the Sp keys, next to the subscribe
     * flag written by the caller.
     */
    private void setSpData() {
        Sp.getInstance().putBeanByFastJson(Sp.SELECTED_LINE, mSelectedLine);
        Sp.getInstance().putBeanByFastJson(Sp.WAITING_SITE, mWaitingSite);
        Sp.getInstance().putBeanByFastJson(Sp.TARGET_SITE, mTargetSite);
        Sp.getInstance().putBeanByFastJson(Sp.NEXT_SITE, mNextSite);
        Sp.getInstance().putBeanByFastJson(Sp.STN, mStn);
    }

    /**
     * Exactly one of the two buttons is enabled and visible at a time. The screen starts with
     * true, and onRidingStart passes false.
     */
    private void setSubscribable(boolean subscribable) {
        if (subscribable) {
            vSubjectAction.setEnabled(true);
            vSubjectAction.setVisibility(View.VISIBLE);
            vReSubscribeAction.setEnabled(false);
            vReSubscribeAction.setVisibility(View.GONE);
        } else {
            vSubjectAction.setEnabled(false);
            vSubjectAction.setVisibility(View.GONE);
            vReSubscribeAction.setEnabled(true);
            vReSubscribeAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Destination choice is offered only while subscribed. The action button's text and activated
     * state switch between cancel and confirm.
     */
    private void showSubscribed(boolean subscribed) {
        if (subscribed) {
            vSelectDest.setVisibility(View.VISIBLE);
            vSubjectAction.setActivated(false);
            vSubjectAction.setText(R.string.bd_subject_action_cancel);
        } else {
            vSelectDest.setVisibility(View.GONE);
            vSubjectAction.setActivated(true);
            vSubjectAction.setText(R.string.bd_subject_action_confirm);
        }
    }

    /**
     * Stops both queries and forgets the bus and destination, both locally and in the monitor, and
     * the saved subscription.
     */
    private void cleanState() {
        Sp.getInstance().setSubscribe(false);
        cancelWaitingRefresh();
        cancelRidingRefresh();
        mBus = null;
        mDestSite = null;
        // Passing null to the monitor clears its tracked bus and destination, which resets any
        // signal tracking based on them.
        mSubjectMonitor.trackBus(null);
        mSubjectMonitor.selectDestSite(null);
    }

    /**
     * Resets the screen locally first, then asks the server to cancel, whose result does nothing
     * here. The screen shows the idle state even if that request fails.
     */
    private void cancelSubjected() {
        cleanState();
        showSubscribed(false);
        Sp.getInstance().setSubscribe(false);
        showIdleWaitingStn(mStn);
        BlindDataRepository.instance()
                .cancelSubjectedBus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<Data<Void>>(false, false) {
                    @Override protected void onServiceNext(Data<Void> data) {
                        super.onServiceNext(data);
                    }
                });
    }

    @OnClick(R.id.bd_select_dest)
    public void toSelectableDest() {
        Router.toSelectDest(getThis(), mSelectedLine, mNextSite, REQUEST_CODE_SELECT_DEST);
    }

    /**
     * The button works both ways. While waiting it asks before cancelling. Without a waiting-stop
     * signal it only warns. Otherwise it subscribes.
     */
    @OnClick(R.id.bd_subject_action)
    public void doSubject() {
        if (mSubjectMonitor.isWaitingBus()) {
            remindDialog(new AlertDialog.Builder(getThis())
                    .setMessage(R.string.bd_subject_action_cancel_visible)
                    .setPositiveButton(R.string.bd_dialog_ok, (dialog, which) -> {
                        // The timer is stopped around the cancel so no query runs with the old
                        // bus, then restarted so polling carries on in idle mode.
                        mWaitingTimer.cancel();
                        cancelSubjected();
                        mWaitingTimer.start();
                    })
                    .setNegativeButton(R.string.bd_dialog_cancel, null)
                    .create());
            return;
        }
        if (!mSubjectMonitor.hasWaitingSiteSignal()) {
            AppText appText = new AppText(this, R.string.bd_subject_has_no_signal_visible, R.string.bd_subject_has_no_signal_speak);
            remindDialog(new AlertDialog.Builder(getThis())
                    .setMessage(appText.getVisible())
                    .setPositiveButton(R.string.bd_dialog_ok, null)
                    .create());
            return;
        }
        subject();
    }

    /**
     * Builds and shows the re-subscribe dialog. Its title and content are also passed to remind
     * first, so the same text is spoken.
     */
    @OnClick(R.id.bd_subject_re_subscribe)
    public void doReSubject() {
        DoubleBtnContentDialog doubleBtnContentDialog = new DoubleBtnContentDialog(getThis());
        doubleBtnContentDialog.setTitleVisible(View.VISIBLE);
        doubleBtnContentDialog.setContentVisible(View.VISIBLE);
        doubleBtnContentDialog.setTelVisible(View.GONE);

        doubleBtnContentDialog.setTitle(getString(R.string.bd_subject_action_re_subscribe_title));
        doubleBtnContentDialog.setTitleSize(18);
        doubleBtnContentDialog.setTitleStyle(Typeface.defaultFromStyle(Typeface.BOLD));

        doubleBtnContentDialog.setContent(getString(R.string.bd_subject_action_re_subscribe_content));
        doubleBtnContentDialog.setContentSize(14);
        doubleBtnContentDialog.setContentStyle(Typeface.defaultFromStyle(Typeface.NORMAL));
        doubleBtnContentDialog.setContentMargin(23, 3, 23, 0);

        doubleBtnContentDialog.setNegativeContent(getString(R.string.bd_cancel));
        doubleBtnContentDialog.setNegativeColor(getResources().getColor(R.color.color_FF007AFF));
        doubleBtnContentDialog.setPositiveContent(getString(R.string.bd_subject_dialog_retry));
        doubleBtnContentDialog.setPositiveColor(getResources().getColor(R.color.color_FF007AFF));
        doubleBtnContentDialog.setListener(new DoubleBtnContentDialog.ClickListener() {
            @Override public void onTelFeedbackClick(String s) {
                Log.d(TAG, "onTelFeedbackClick: " + s);
            }

            @Override public void onPositiveClick() {
                Log.d(TAG, "onPositiveClick: ");
                // The flag is set before subject(), so a no-bus result closes the screen instead
                // of showing another error.
                mIsReSubject = true;
                // Riding polling stops because the user is treated as waiting again for a new bus.
                mRidingTimer.cancel();
                subject();
            }

            @Override public void onNegativeClick() {
                Log.d(TAG, "onNegativeClick: ");
            }
        });

        remind(R.string.bd_subject_action_re_subscribe_title);
        remind(R.string.bd_subject_action_re_subscribe_content);
        remindDialog(doubleBtnContentDialog);
    }

    /**
     * Sends the text as an accessibility announcement. It does nothing when the text is empty,
     * when the service is missing or when accessibility is off.
     */
    private void amsSpeak(String text) {
        AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (TextUtils.isEmpty(text) || am == null || !am.isEnabled()) {
            return;
        }
        AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
        accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        accessibilityEvent.setClassName(this.getClass().getName());
        accessibilityEvent.setPackageName(this.getPackageName());
        accessibilityEvent.getText().clear();
        accessibilityEvent.getText().add(text);
        am.sendAccessibilityEvent(accessibilityEvent);
    }

    /**
     * Plays the notice sound, then pops the notice dialog only when the list is non-empty. Unlike
     * the other queries, it uses the observer's default constructor and overrides onNext directly.
     */
    private void queryNoticeFirst() {
        BlindDataRepository
                .instance()
                .noticeFirst()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<Data<List<NoticeInfo>>>() {
                    @Override
                    public void onNext(Data<List<NoticeInfo>> listData) {
                        remind(listData.getSound());
                        List<NoticeInfo> noticeInfos = listData.getContent();
                        if (noticeInfos == null || noticeInfos.isEmpty()) {
                            Log.d(TAG, "onNext: notice list null");
                        } else {
                            popNoticeDialog(noticeInfos);
                        }
                    }
                });
    }

    /**
     * Tapping an item opens that notice's detail page. The acknowledge button reports the whole
     * shown list, joined by listToString, as closed, and ignores the reply.
     */
    private void popNoticeDialog(final List<NoticeInfo> noticeInfos) {
        NoticeDialog noticeDialog = new NoticeDialog(getThis(), noticeInfos);
        noticeDialog.setListener(new NoticeDialog.ClickListener() {
            @Override public void onNoticeItemClick(int id) {
                Router.toQueryNoticeDetailPage(getThis(), id);
            }

            @Override public void onKnownClick() {
                BlindDataRepository.instance()
                                   .noticeClose(NormalUtils.listToString(noticeInfos))
                                   .subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new AppObserver<Data<Void>>(false, false) {
                                       @Override
                                       protected void onServiceNext(Data<Void> data) {
                                           super.onServiceNext(data);
                                       }
                                   });
            }
        });
        noticeDialog.show();
    }

    /**
     * OK cancels the subscription and then calls the superclass's onBackPressed. Calling this
     * class's own override would open the confirmation dialog again instead of leaving.
     */
    private void backAndRejectSubjectDialog(final int visibleRes, final int speakRes) {
        AppText appText = new AppText(getThis(), visibleRes, speakRes);
        remindDialog(new AlertDialog.Builder(getThis())
                .setMessage(appText.getVisible())
                .setPositiveButton(R.string.bd_dialog_ok, (dialog1, which) -> {
                    cancelSubjected();
                    super.onBackPressed();
                })
                .setNegativeButton(R.string.bd_dialog_cancel, null)
                .create());
    }

    private void reSubjectDialog() {
        // Read before cancelSubjected, which sets mBus to null, so the problem report still names
        // the bus that passed.
        final String busMinor = mBus == null ? "" : mBus.getBusMinor();
        mWaitingTimer.cancel();
        mRidingTimer.cancel();
        cancelSubjected();
        AppText appText = new AppText(getThis(), R.string.bd_subject_waiting_bus_past_visible, R.string.bd_subject_waiting_bus_past_speak);
        final AlertDialog dialog = new AlertDialog.Builder(getThis())
                .setCancelable(false)
                .setMessage(appText.getVisible())
                .setPositiveButton(R.string.bd_subject_dialog_retry, (dialog1, which) -> {
                    subject();
                })
                .setNeutralButton(R.string.bd_report_question_text, null)
                .setNegativeButton(R.string.bd_dialog_cancel, (dialog1, which) -> {
                    mWaitingTimer.start();
                })
                .create();
        // The spoken text is announced directly through accessibility when the dialog appears.
        dialog.setOnShowListener(dialog1 -> {
            amsSpeak(getString(R.string.bd_subject_waiting_bus_past_speak));
            dealReportQuestionButton(dialog, busMinor);
        });
        remindDialog(dialog);
    }

    /**
     * Retry repeats the whole subscribe, and cancel only closes the dialog.
     */
    private void errorDialog(String message) {
        remindDialog(new AlertDialog.Builder(getThis()).setMessage(message).setPositiveButton(R.string.bd_subject_dialog_retry, (dialog, which) -> {
            subject();
        }).setNegativeButton(R.string.bd_subject_dialog_cancel, null).create());
    }

    /**
     * Receives the monitor's tracking events for as long as it is registered, between onCreate and
     * onDestroy.
     */
    private final TrackListener mTrackListener = new TrackListener() {
        @Override public void onWaitingLostSite() {
            LessLog.w(TAG, "onWaitingLostSite");
        }

        // Shows the bus-arrival text, then asks busFind about the same line, stop and bus and
        // plays the sound it returns.
        @Override public void onWaitingBusArrival() {
            LessLog.w(TAG, "onWaitingBusArrival");
            new AppText(getThis(), R.string.bd_subject_signal_bus_arrival_visible, R.string.bd_subject_signal_bus_arrival_speak).visible(vSubjectState);
            BlindDataRepository.instance()
                    .busFind(mSelectedLine, mWaitingSite, mBus)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AppObserver<Data<Stn>>(false, false) {
                        @Override public void onServiceNext(Data<Stn> data) {
                            remind(data.getSound());
                        }
                    });
        }

        @Override public void onWaitingBusPast() {
            LessLog.w(TAG, "onWaitingBusPast");
            reSubjectDialog();
        }

        // Switches the screen to riding: waiting polling stops and only re-subscribe is offered.
        // Without a destination the user is prompted to choose one. The riding timer then polls.
        @Override public void onRidingStart() {
            LessLog.w(TAG, "onRidingStart");
            mWaitingTimer.cancel();
            setSubscribable(false);
            if (mDestSite == null)
                new AppText(getThis(), R.string.bd_riding_no_visible, R.string.bd_riding_no_speak).visible(vSubjectState);
            mRidingTimer.start();
        }

        @Override public void onRidingBusLost() {
            LessLog.w(TAG, "onRidingBusLost");
        }

        // Ends the ride like an arrival found by ridingRefresh. Both timers stop and the state is
        // cleared before the dialog, which cannot be cancelled and returns home.
        @Override public void onRidingArrivalDest() {
            LessLog.w(TAG, "onRidingArrivalDest");
            mWaitingTimer.cancel();
            mRidingTimer.cancel();
            cleanState();
            AppText appText = new AppText(getThis(), R.string.bd_subject_dialog_riding_arrival_visible, R.string.bd_subject_dialog_riding_arrival_speak);
            AlertDialog dialog = new AlertDialog.Builder(getThis())
                    .setCancelable(false)
                    .setMessage(appText.getVisible())
                    .setPositiveButton(R.string.bd_dialog_ok, (dialog1, which) -> {
                        Router.backToHome(getThis());
                    })
                    .create();
            remindDialog(dialog);
        }
    };

}
