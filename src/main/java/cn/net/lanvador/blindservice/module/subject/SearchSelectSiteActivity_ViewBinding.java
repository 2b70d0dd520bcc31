/*
 * Binds SearchSelectSiteActivity's line name, line info, result list, empty view and result area
 * to their views by id. A lookup fails with the field's description when a view is missing. No
 * click handlers are attached, so unbind only nulls these fields; it must be called after the
 * constructor.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity_ViewBinding;

public class SearchSelectSiteActivity_ViewBinding<T extends SearchSelectSiteActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public SearchSelectSiteActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.vLineName = Utils.findRequiredViewAsType(source, R.id.bd_line_name, "field 'vLineName'", TextView.class);
        target.vLineTo = Utils.findRequiredViewAsType(source, R.id.bd_line_to, "field 'vLineTo'", TextView.class);
        target.vResult = Utils.findRequiredViewAsType(source, R.id.bd_list_result, "field 'vResult'", RecyclerView.class);
        target.vEmpty = Utils.findRequiredView(source, R.id.bd_empty, "field 'vEmpty'");
        target.vResultContent = Utils.findRequiredView(source, R.id.bd_result_content, "field 'vResultContent'");
    }

    @Override
    public void unbind() {
        // Captured before the base unbind so the activity's fields can still be cleared
        // afterwards.
        T target = this.target;

        super.unbind();

        target.vLineName = null;
        target.vLineTo = null;
        target.vResult = null;
        target.vEmpty = null;
        target.vResultContent = null;
    }
}
