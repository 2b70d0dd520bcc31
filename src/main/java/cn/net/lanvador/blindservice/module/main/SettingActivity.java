/*
 * Settings screen that shows the app's version name, formatted into a string resource, in a bound
 * TextView.
 */
package cn.net.lanvador.blindservice.module.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity;

import dev.calnotia.android.kit.util.PackageUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.bd_version)
    public TextView vVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.bd_act_setting;
    }

    @Override
    protected void onCreate(@Nullable final Bundle $savedInstanceState) {
        super.onCreate($savedInstanceState);

        // vVersion is assigned only by the generated binding, so it must already be bound once
        // super.onCreate returns.
        vVersion.setText(getString(R.string.bd_setting_text_1, PackageUtils.getVersionName(getThis())));
    }
}
