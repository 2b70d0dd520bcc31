/*
 * Screen for a known waiting site that lists real-time line info, refreshed by a timer while the
 * screen is in the foreground. It also offers a destination search whose chosen result narrows
 * that list. Typing runs doSearch and shows a result list in place of the line list. Picking a
 * result stores mTargetName and sets the text. The TextWatcher then detects that programmatic
 * change through isChoose and reloads lines for the target. Tapping a line opens the subject
 * screen; its prefer button adds or removes the line in the DBHelper favourites and re-sorts the
 * adapter.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.RtInfo;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.source.BlindDataRepository;
import cn.net.lanvador.blindservice.db.DBHelper;
import cn.net.lanvador.blindservice.module.IntentHelper;
import cn.net.lanvador.blindservice.module.LineUtils;
import cn.net.lanvador.blindservice.module.Router;
import cn.net.lanvador.blindservice.module.monitor.Scenario;
import cn.net.lanvador.blindservice.module.monitor.SubjectMonitor;
import cn.net.lanvador.blindservice.module.subject.widget.SiteView;
import cn.net.lanvador.blindservice.util.LessLog;

import dev.calnotia.android.toolbox.timer.CountTimer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectableLineActivity extends BaseActivity {

    public static final String TAG = "SelectableLineActivity";

    @BindView(R.id.bd_site) public SiteView vSite;
    @BindView(R.id.bd_list) public RecyclerView vList;
    @BindView(R.id.bd_search_line_station) public EditText vSearchStation;
    @BindView(R.id.bd_station_list_result) public RecyclerView vStationResult;
    @BindView(R.id.bd_list_title) public TextView vListTitle;
    @BindView(R.id.bd_list_layout) public LinearLayout vListLayout;

    private SelectableLineAdapter mSelectableLineAdapter;
    private SearchStationAdapter mSearchStationAdapter;
    private boolean isChoose;//是否刚选择的目标站点
    private DBHelper mDBHelper;
    /**
     * Destination filter passed to getLines; null means no target, and every path that clears the
     * search text also resets it to null.
     */
    private String mTargetName;
    private Site mWaitingSite;
    private CountTimer mLineTimer;

    @Override protected int getLayoutId() {
        return R.layout.bd_act_scan_selectable_line;
    }

    @Override public int getPage() {
        return Scenario.Page.SELECTING_LINE;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The whole screen depends on the waiting site from the intent, so a missing one fails
        // fast here instead of crashing later in getLines or doSearch.
        mWaitingSite = IntentHelper.getWaitingSite(intent);
        if (mWaitingSite == null) {
            throw new RuntimeException("waitingSite is null");
        }
        mDBHelper = new DBHelper(getThis());
        vSite.setWaitingSite(mWaitingSite);
        setListAdapter();
        setSearchStationAdapter();

        // Built with 15000 ms; both onStart and onTick call getLines, so lines load as soon as the
        // timer starts and are refreshed on each tick after that.
        mLineTimer = new CountTimer(15 * 1000L) {
            @Override protected void onStart(long millisUntilFinished) {
                super.onStart(millisUntilFinished);
                getLines();
            }

            @Override protected void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                getLines();
            }
        };
    }

    private void setSearchStationAdapter() {
        vStationResult.setLayoutManager(new LinearLayoutManager(getThis()));
        mSearchStationAdapter = new SearchStationAdapter(null);
        mSearchStationAdapter.setOnItemClickListener((recyclerView, view, holder, item) -> {
            // isChoose and mTargetName must be set before setText, because setText runs the
            // TextWatcher at once; the flag makes afterTextChanged treat the change as a
            // selection, not as new typing that would start another search.
            isChoose = true;
            mTargetName = item;
            vSearchStation.setText(item);
            vSearchStation.setCursorVisible(false);
            hideKeyboard();
        });
        vStationResult.setAdapter(mSearchStationAdapter);
        setEditTextControl();
    }

    private void setListAdapter() {
        vList.setLayoutManager(new LinearLayoutManager(getThis()));
        mSelectableLineAdapter = new SelectableLineAdapter(null);
        mSelectableLineAdapter.setOnSelectableLineClickListener(new SelectableLineAdapter.OnSelectableLineClickListener() {
            @Override public void onClick(RecyclerView recyclerView, View view, RecyclerView.ViewHolder holder,
                RtInfo item) {
                // Passes the row's line, target, next site and stn along with this screen's
                // waiting site to the subject screen; the final false is passed through unchanged.
                Router.toSubject(getThis(), item.getLine(), mWaitingSite, item.getTarget(), item.getNext(),
                    item.getStn(), false);
            }

            @Override public void onPreferLineClick(RecyclerView rv, View v, RecyclerView.ViewHolder vh, Line item) {
                final String lineName = LineUtils.getLineName(getApplicationContext(), item);
                // A createTime above zero marks a preferred line, so this branch removes it; the
                // local state is changed only when deletePrefer reports success.
                if (item.getCreateTime() > 0) {
                    if (mDBHelper.deletePrefer(item)) {
                        tip(getResources().getString(R.string.bd_prefer_delete_success_visible));
                        // Resetting createTime to 0 makes resort move the line below all preferred
                        // lines, with no reload needed.
                        item.setCreateTime(0);
                        mSelectableLineAdapter.resort();
                    }
                } else {
                    // Adding is confirmed in a dialog first; cancelling leaves the line unchanged.
                    AlertDialog alertDialog = new AlertDialog.Builder(getThis())
                        .setMessage(getResources().getString(R.string.bd_prefer_add_message, lineName))
                        .setPositiveButton(R.string.bd_dialog_ok, (dialog, which) -> {
                            // The database id returned by addPrefer is stored on the same Line
                            // object the adapter holds, then the adapter re-sorts in place.
                            final long id = mDBHelper.addPrefer(item);
                            item.set_id(id);
                            tip(getResources().getString(R.string.bd_prefer_add_success_visible));
                            mSelectableLineAdapter.resort();
                        })
                        .setNegativeButton(R.string.bd_dialog_cancel, null)
                        .create();
                    remindDialog(alertDialog);
                }
            }
        });
        vList.setAdapter(mSelectableLineAdapter);
    }

    private void setEditTextControl() {
        vSearchStation.setOnClickListener(v -> {
            vSearchStation.requestFocus();
            vSearchStation.setCursorVisible(true);
        });
        // Losing focus hides the cursor and the keyboard, so the field only looks editable while
        // it has focus.
        vSearchStation.setOnFocusChangeListener((v, hasfocus) -> {
            if (hasfocus) {
                vSearchStation.requestFocus();
                vSearchStation.setCursorVisible(true);
            } else {
                vSearchStation.setCursorVisible(false);
                hideKeyboard();
            }
        });
        vSearchStation.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Go or Search action searches the current text at once, and returning
            // true consumes the action.
            if ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                doSearch(v.getText());
                return true;
            }
            return false;
        });
        vSearchStation.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // A true flag means the text came from picking a result, so the flag is cleared
                // and the filtered line list replaces the search results instead of searching
                // again.
                if (isChoose) {
                    isChoose = false;
                    getLines();
                    hideKeyboard();
                    vStationResult.setVisibility(View.GONE);
                    vListLayout.setVisibility(View.VISIBLE);
                } else {
                    // Emptying the field drops the destination filter, reloads the unfiltered
                    // lines and clears the old results; any other text starts a new search.
                    if (TextUtils.isEmpty(s)) {
                        mTargetName = null;
                        getLines();
                        mSearchStationAdapter.clear();
                    } else {
                        doSearch(s);
                    }
                }
            }
        });
    }

    @Override protected void onStart() {
        super.onStart();
        // Tells SubjectMonitor about the waiting site each time the screen starts, including on
        // return from the subject screen.
        SubjectMonitor.instance().selectWaitingSite(mWaitingSite);
    }

    @Override protected void onResume() {
        super.onResume();
        // Pairing start here with cancel in onPause means polling runs only while the screen is in
        // the foreground.
        mLineTimer.start();
    }

    @Override protected void onPause() {
        super.onPause();
        mLineTimer.cancel();
    }

    private void showLines(List<RtInfo> data) {
        mSelectableLineAdapter.setData(data);
    }

    private void getLines() {
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // because showLines touches the adapter.
        BlindDataRepository.instance()
            .getLines(mWaitingSite, mTargetName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AppObserver<Data<List<RtInfo>>>(false, false) {
                @Override public void onNext(Data<List<RtInfo>> listData) {
                    showLines(listData.getContent());
                }
            });
    }

    public void doSearch(CharSequence s) {
        // Null or whitespace-only input, for example "  ", trims to empty; clearing the field then
        // runs the watcher's empty branch, which resets the target and reloads lines.
        if (s == null || TextUtils.isEmpty(s.toString().trim())) {
            vSearchStation.setText(null);
            return;
        }
        BlindDataRepository.instance()
            .getTargetName(s.toString(), mWaitingSite.getSiteMinor())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AppObserver<Data<List<String>>>() {
                @Override public void onNext(Data<List<String>> listData) {
                    remind(listData.getSound());
                    List<String> list = listData.getContent();
                    // Results replace the line list even when the list is empty, so the user sees
                    // an empty result area rather than the old lines.
                    vStationResult.setVisibility(View.VISIBLE);
                    vListLayout.setVisibility(View.GONE);
                    if (list == null || list.isEmpty()) {
                        LessLog.d(TAG, "list == null: ");
                        mSearchStationAdapter.clear();
                    } else {
                        mSearchStationAdapter.setData(list);
                    }
                }
            });
    }

    public void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The manager can be null or inactive; the keyboard is hidden only when it is present and
        // active.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(vSearchStation.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.bd_search_close)
    public void closeSearch() {
        searchBackToList();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while search results are showing returns to the line list and is consumed;
        // otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && vStationResult.getVisibility() == View.VISIBLE) {
            searchBackToList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void searchBackToList() {
        // The target is cleared before the text; setText(null) also runs the watcher's empty
        // branch, which resets the same state.
        mTargetName = null;
        vSearchStation.setText(null);
        vStationResult.setVisibility(View.GONE);
        vListLayout.setVisibility(View.VISIBLE);
        getLines();
        vSearchStation.setCursorVisible(false);
        hideKeyboard();
    }
}
