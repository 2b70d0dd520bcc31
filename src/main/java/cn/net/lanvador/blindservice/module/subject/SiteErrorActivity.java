/*
 * Screen that only shows the bd_act_site_error layout; all other behavior comes from BaseActivity.
 */
package cn.net.lanvador.blindservice.module.subject;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity;

public class SiteErrorActivity extends BaseActivity {
    @Override protected int getLayoutId() {
        return R.layout.bd_act_site_error;
    }
}
