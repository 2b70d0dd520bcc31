/*
 * Settings-style screen that lists the subscription records carried by the Intent that launched
 * it. The base activity takes its layout and toolbar title from the two overrides. super.onCreate
 * must run first, since the list field is filled by view binding and is used right after.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseSettingActivity;
import cn.net.lanvador.blindservice.module.IntentHelper;

public class QuerySubscribeRecordActivity extends BaseSettingActivity {
    public static final String TAG = "QuerySubscribeRecordActivity";
    @BindView(R.id.bd_subscribe_record_list)
    public RecyclerView vSubscribeRecordList;

    private SubscribeRecordAdapter mSubscribeRecordAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vSubscribeRecordList.setLayoutManager(new LinearLayoutManager(getThis()));
        // The records are read from the Intent once at creation, and nothing here refreshes the
        // adapter later.
        mSubscribeRecordAdapter = new SubscribeRecordAdapter(this, IntentHelper.getSubscribeRecord(getIntent()));
        vSubscribeRecordList.setAdapter(mSubscribeRecordAdapter);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.bd_setting_query_subscribe_record;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bd_act_query_subscribe_record;
    }

}
