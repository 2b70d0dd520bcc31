/*
 * Wires ScanActivity to its layout: the constructor looks up each required view by id and stores
 * it in the activity's fields. It also attaches click handlers that call reportQuestion and
 * toSearch on the activity. The two clickable views are kept in private fields so unbind can
 * detach their listeners later. unbind must follow the constructor and run once; it clears every
 * field it set and drops the listener references, so the views no longer hold the activity.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity_ViewBinding;

public class ScanActivity_ViewBinding<T extends ScanActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ScanActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.vLoading1 = Utils.findRequiredView(source, R.id.bd_loading_1, "field 'vLoading1'");
        target.vLoading2 = Utils.findRequiredView(source, R.id.bd_loading_2, "field 'vLoading2'");
        target.vSearchTooLong = Utils.findRequiredView(source, R.id.bd_scan_too_long, "field 'vSearchTooLong'");
        target.vSelectableSites = Utils.findRequiredViewAsType(source, R.id.bd_selectable_sites, "field 'vSelectableSites'", RecyclerView.class);
        // The report view is both a bound field and a click source, so it is looked up once and
        // used for both. A missing view makes the lookup throw with this description.
        View reportQuestion = Utils.findRequiredView(source, R.id.bd_report_question, "field 'vReportQuestion' and method 'reportQuestion'");
        target.vReportQuestion = reportQuestion;
        reportQuestionClick = reportQuestion;
        reportQuestion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reportQuestion();
            }
        });
        target.vScrollView = Utils.findRequiredViewAsType(source, R.id.bd_scroll_view, "field 'vScrollView'", ScrollView.class);
        target.vTopBar = Utils.findRequiredView(source, R.id.bd_top_bar, "field 'vTopBar'");
        // The search view is bound only for its click, so the activity gets no field for it.
        View search = Utils.findRequiredView(source, R.id.bd_search, "method 'toSearch'");
        searchClick = search;
        search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSearch();
            }
        });
    }

    @Override
    public void unbind() {
        // Captured before the base unbind so the fields below can still be cleared through this
        // local reference.
        T target = this.target;

        super.unbind();

        target.vLoading1 = null;
        target.vLoading2 = null;
        target.vSearchTooLong = null;
        target.vSelectableSites = null;
        target.vReportQuestion = null;
        target.vScrollView = null;
        target.vTopBar = null;

        reportQuestionClick.setOnClickListener(null);
        reportQuestionClick = null;
        searchClick.setOnClickListener(null);
        searchClick = null;
    }

    private View reportQuestionClick;
    private View searchClick;
}
