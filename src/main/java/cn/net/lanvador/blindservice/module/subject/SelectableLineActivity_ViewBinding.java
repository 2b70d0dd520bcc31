/*
 * Butter Knife binding for SelectableLineActivity. It assigns the six required views by id to the
 * activity's public fields. It wires the bd_search_close view to closeSearch through a
 * debouncing click listener, and undoes all of this on unbind.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity_ViewBinding;
import cn.net.lanvador.blindservice.module.subject.widget.SiteView;

public class SelectableLineActivity_ViewBinding<T extends SelectableLineActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind can remove the click listener it installed on this view.
     */
    private View vSearchClose;

    @UiThread
    public SelectableLineActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.vSite = Utils.findRequiredViewAsType(source, R.id.bd_site, "field 'vSite'", SiteView.class);
        target.vList = Utils.findRequiredViewAsType(source, R.id.bd_list, "field 'vList'", RecyclerView.class);
        target.vSearchStation = Utils.findRequiredViewAsType(source, R.id.bd_search_line_station, "field 'vSearchStation'", EditText.class);
        target.vStationResult = Utils.findRequiredViewAsType(source, R.id.bd_station_list_result, "field 'vStationResult'", RecyclerView.class);
        target.vListTitle = Utils.findRequiredViewAsType(source, R.id.bd_list_title, "field 'vListTitle'", TextView.class);
        target.vListLayout = Utils.findRequiredViewAsType(source, R.id.bd_list_layout, "field 'vListLayout'", LinearLayout.class);
        View view;
        // Looked up only to attach the click handler; the error text names the bound method if the
        // view is missing.
        view = Utils.findRequiredView(source, R.id.bd_search_close, "method 'closeSearch'");
        vSearchClose = view;
        // The debouncing listener drops rapid repeat taps, so closeSearch is not run twice
        // for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeSearch();
            }
        });
    }

    @Override
    public void unbind() {
        // Captured before the base unbind so the fields can still be cleared, whatever the base
        // unbind does to this.target.
        T target = this.target;

        super.unbind();

        target.vSite = null;
        target.vList = null;
        target.vSearchStation = null;
        target.vStationResult = null;
        target.vListTitle = null;
        target.vListLayout = null;

        // Removing the listener drops its reference to the activity, so the view no longer calls
        // back into it.
        vSearchClose.setOnClickListener(null);
        vSearchClose = null;
    }
}
