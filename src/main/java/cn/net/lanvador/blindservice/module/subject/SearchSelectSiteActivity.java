/*
 * Shows the stops of a line passed in the intent and lets the user pick the stop to wait at.
 * onCreate reads the line, which is required, and an optional target site, and shows the line's
 * name and info. It then loads the line's sites from BlindDataRepository off the main thread. A
 * tap on a stop records it with SubjectMonitor and routes to the subject page with the line, the
 * chosen stop, the target site and the stop after the chosen one.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.source.BlindDataRepository;
import cn.net.lanvador.blindservice.module.IntentHelper;
import cn.net.lanvador.blindservice.module.LineUtils;
import cn.net.lanvador.blindservice.module.Router;
import cn.net.lanvador.blindservice.module.monitor.Scenario;
import cn.net.lanvador.blindservice.module.monitor.SubjectMonitor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchSelectSiteActivity extends BaseActivity {

    private static final String TAG = "SearchSelectSiteActivity";

    @BindView(R.id.bd_line_name)
    public TextView vLineName;
    @BindView(R.id.bd_line_to)
    public TextView vLineTo;
    @BindView(R.id.bd_list_result)
    public RecyclerView vResult;
    @BindView(R.id.bd_empty)
    public View vEmpty;
    @BindView(R.id.bd_result_content)
    public View vResultContent;

    private SearchSelectSiteAdapter mSearchSelectSiteAdapter;
    private Line mSelectLine;
    private Site mTargetSite;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSelectLine = IntentHelper.getLine(getIntent());
        // Without a line nothing on this page can be shown or loaded, so the activity fails at
        // once.
        if (mSelectLine == null) {
            throw new RuntimeException("line is null");
        }
        // Unlike the line, the target site is not checked; it is only passed on to routing.
        mTargetSite = IntentHelper.getTargetSite(getIntent());

        showLine(mSelectLine);
        showLineTo(mSelectLine);

        vResult.setLayoutManager(new LinearLayoutManager(getThis()));
        mSearchSelectSiteAdapter = new SearchSelectSiteAdapter(null);
        vResult.setAdapter(mSearchSelectSiteAdapter);
        mSearchSelectSiteAdapter.setOnItemClickListener((
            vr, v, vh, site) -> {
            // The adapter calls this listener only for rows strictly between the first and the
            // last, so pos + 1 names an existing site. For example, with 5 sites a tap at position
            // 3 yields the site at position 4 as the following stop.
            int pos = vh.getAdapterPosition();
            Site afterCurrentSite = mSearchSelectSiteAdapter.getData().get(pos + 1);

            SubjectMonitor.instance().selectWaitingSite(site);

            Router.toSubject(getThis(), mSelectLine, site, mTargetSite
                , afterCurrentSite, null, false);
        });

        BlindDataRepository.instance()
            .lineSite(mSelectLine)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AppObserver<Data<List<Site>>>() {
                @Override
                public void onNext(Data<List<Site>> listData) {
                    remind(listData.getSound());

                    List<Site> content = listData.getContent();
                    // An empty answer shows the empty view and hides the whole result area,
                    // including any earlier list.
                    if (content == null || content.isEmpty()) {
                        vEmpty.setVisibility(View.VISIBLE);
                        vResultContent.setVisibility(View.GONE);
                    } else {
                        vEmpty.setVisibility(View.GONE);
                        vResultContent.setVisibility(View.VISIBLE);
                        mSearchSelectSiteAdapter.setData(content);
                    }
                }
            });
    }

    private void showLine(Line line) {
        vLineName.setText(LineUtils.getLineName(getThis(), line));
    }

    private void showLineTo(Line line) {
        // The info line uses LineUtils.getLineInfo, not the go-to text that the search list shows.
        vLineTo.setText(LineUtils.getLineInfo(this, line));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bd_act_search_select_site;
    }

    @Override
    public int getPage() {
        return Scenario.Page.SEARCHING;
    }
}
