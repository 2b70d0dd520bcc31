/*
 * Binds SearchLineActivity's search box, result list and empty view to their layout views. It
 * routes taps on the close button to closeSearch, and the debouncing listener filters
 * repeated taps. The close view is held in closeClick only so unbind can remove its listener.
 * unbind nulls the activity's fields and that reference, so it must follow the constructor and run
 * once.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity_ViewBinding;

public class SearchLineActivity_ViewBinding<T extends SearchLineActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public SearchLineActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.vSearchContent = Utils.findRequiredViewAsType(source, R.id.bd_search_content, "field 'vSearchContent'", EditText.class);
        target.vResult = Utils.findRequiredViewAsType(source, R.id.bd_list_result, "field 'vResult'", RecyclerView.class);
        target.vEmpty = Utils.findRequiredView(source, R.id.bd_empty, "field 'vEmpty'");
        View searchClose = Utils.findRequiredView(source, R.id.bd_search_close, "method 'closeSearch'");
        closeClick = searchClose;
        searchClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeSearch();
            }
        });
    }

    @Override
    public void unbind() {
        // Kept in a local so the fields can still be cleared after the base unbind has run.
        T target = this.target;

        super.unbind();

        target.vSearchContent = null;
        target.vResult = null;
        target.vEmpty = null;

        closeClick.setOnClickListener(null);
        closeClick = null;
    }

    private View closeClick;
}
