/*
 * Lets the user search for lines by typed text and shows the matches in a list. Every edit of the
 * search box, and an IME search or go action, runs doSearch. doSearch queries BlindDataRepository
 * off the main thread, then returns to it to play the response's sound through remind and to show
 * either the results or the empty view. Tapping a result routes to the line's site page with the
 * result's line and target. The close button empties the box, which in turn clears the list.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.SearchInfo;
import cn.net.lanvador.blindservice.data.source.BlindDataRepository;
import cn.net.lanvador.blindservice.module.Router;
import cn.net.lanvador.blindservice.module.monitor.Scenario;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchLineActivity extends BaseActivity {

    private static final String TAG = "SearchLineActivity";

    @BindView(R.id.bd_search_content)
    public EditText vSearchContent;
    @BindView(R.id.bd_list_result)
    public RecyclerView vResult;
    @BindView(R.id.bd_empty)
    public View vEmpty;

    private SearchLineAdapter mSearchLineAdapter;
    /** The query in flight; a new text or an emptied box drops its reply. */
    private Disposable mSearchDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handles only search and go actions; returning false for any other action leaves it to
        // the default behaviour.
        vSearchContent.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId
                == EditorInfo.IME_ACTION_GO) {
                doSearch(textView.getText());
                return true;
            }
            return false;
        });

        vSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box clears the list without a query. Any other change, even one typed
                // character, starts a new query.
                if (TextUtils.isEmpty(s)) {
                    if (mSearchDisposable != null) mSearchDisposable.dispose();
                    mSearchLineAdapter.clear();
                } else {
                    doSearch(s);
                }
            }
        });

        vResult.setLayoutManager(new LinearLayoutManager(getThis()));
        // The adapter starts with no items; rows appear only once a query answers with content.
        mSearchLineAdapter = new SearchLineAdapter(null);
        mSearchLineAdapter
            .setOnItemClickListener((vr, v, vh, searchInfo) -> {
                Router.toSearchLineSite(getThis(), searchInfo.getLine(), searchInfo.getTarget());
            });
        vResult.setAdapter(mSearchLineAdapter);
    }

    @OnClick(R.id.bd_search_close)
    public void closeSearch() {
        vSearchContent.getText().clear();
    }

    public void doSearch(CharSequence charSequence) {
        if (mSearchDisposable != null) mSearchDisposable.dispose();
        // Null, empty or whitespace-only text, for example "   ", makes no query. Setting the text
        // to null fires afterTextChanged with empty text, which clears the list.
        if (charSequence == null || TextUtils.isEmpty(charSequence.toString().trim())) {
            vSearchContent.setText(null);
            return;
        }
        BlindDataRepository.instance()
            .lineQuery(charSequence.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AppObserver<Data<List<SearchInfo>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mSearchDisposable = d;
                }

                @Override
                public void onNext(Data<List<SearchInfo>> listData) {
                    // The response's sound is passed to remind before the list is updated, whether
                    // the result is empty or not.
                    remind(listData.getSound());

                    List<SearchInfo> content = listData.getContent();
                    // On an empty answer the adapter keeps its previous data, which is only hidden
                    // behind the empty view.
                    if (content == null || content.isEmpty()) {
                        vEmpty.setVisibility(View.VISIBLE);
                        vResult.setVisibility(View.GONE);
                    } else {
                        vEmpty.setVisibility(View.GONE);
                        vResult.setVisibility(View.VISIBLE);
                        mSearchLineAdapter.setData(content);
                    }
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bd_act_search_line;
    }

    @Override
    public int getPage() {
        return Scenario.Page.SEARCHING;
    }
}
