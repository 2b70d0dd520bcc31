/*
 * Lets the user pick a destination stop on a line and returns it to the calling activity. onCreate
 * requires a line and a next site from the intent, loads the candidate sites for them from
 * BlindDataRepository off the main thread, and fills the list. Tapping a site opens a confirmation
 * dialog shown through remindDialog. Confirming puts the site into a result intent, sets RESULT_OK
 * and finishes; cancelling keeps the page open.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.source.BlindDataRepository;
import cn.net.lanvador.blindservice.module.IntentHelper;
import cn.net.lanvador.blindservice.module.monitor.Scenario;
import cn.net.lanvador.blindservice.util.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectableDestActivity extends BaseActivity {

    public static final String TAG = SelectableDestActivity.class.getSimpleName();

    @BindView(R.id.bd_list)
    public RecyclerView vList;

    private Line mSelectedLine;
    private Site mNextSite;
    private SelectableDestAdapter mSelectableDestAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSelectedLine = IntentHelper.getLine(getIntent());
        // The query below needs both the line and the next site, so a missing one fails the
        // activity at once.
        if (mSelectedLine == null) {
            throw new RuntimeException("line is null");
        }
        mNextSite = IntentHelper.getNextSite(getIntent());
        if (mNextSite == null) {
            throw new RuntimeException("nextSite is null");
        }

        vList.setLayoutManager(new LinearLayoutManager(getThis()));
        mSelectableDestAdapter = new SelectableDestAdapter(null);
        mSelectableDestAdapter.setOnItemClickListener(new OnItemClickListener<Site>() {
            @Override
            public void onClick(RecyclerView vRv, View v, RecyclerView.ViewHolder vh, final Site item) {
                AlertDialog alertDialog = new AlertDialog.Builder(getThis())
                    .setMessage(getResources().getString(R.string.bd_subject_select_dest_dialog_message))
                    .setPositiveButton(R.string.bd_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            IntentHelper.setDestSite(intent, item);
                            // The result is set before finish so the caller receives RESULT_OK
                            // with the chosen site. Leaving the page any other way sets no result
                            // here, so the caller sees the default cancelled result.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.bd_dialog_cancel, null)
                    .create();
                remindDialog(alertDialog);
            }
        });
        vList.setAdapter(mSelectableDestAdapter);

        BlindDataRepository.instance()
            .getSites(mSelectedLine, mNextSite)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AppObserver<Data<List<Site>>>(false, false) {
                @Override
                public void onNext(Data<List<Site>> data) {
                    remind(data.getSound());
                    mSelectableDestAdapter.setData(data.getContent());
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bd_act_scan_selectable_dest;
    }

    @Override
    public int getPage() {
        return Scenario.Page.SUBSCRIBE;
    }
}
