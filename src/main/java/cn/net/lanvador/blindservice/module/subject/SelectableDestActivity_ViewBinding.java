/*
 * Butter Knife binding that finds the required RecyclerView with id bd_list in the source view,
 * assigns it to the activity's vList field, and nulls that field again on unbind.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity_ViewBinding;

public class SelectableDestActivity_ViewBinding<T extends SelectableDestActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public SelectableDestActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.vList = Utils.findRequiredViewAsType(source, R.id.bd_list, "field 'vList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Captured before the base unbind so vList can still be cleared, whatever the base unbind
        // does to this.target.
        T target = this.target;

        super.unbind();

        target.vList = null;
    }
}
