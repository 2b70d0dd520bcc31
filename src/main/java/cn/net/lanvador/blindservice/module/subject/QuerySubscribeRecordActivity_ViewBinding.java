/*
 * View binding for the record screen. The constructor runs the base binding, then looks up the
 * required RecyclerView by id and stores it in the activity's field. unbind clears that field
 * after the base unbind, so the activity no longer holds the view.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity_ViewBinding;

public class QuerySubscribeRecordActivity_ViewBinding<T extends QuerySubscribeRecordActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public QuerySubscribeRecordActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.vSubscribeRecordList = Utils.findRequiredViewAsType(
                source, R.id.bd_subscribe_record_list, "field 'vSubscribeRecordList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();
        target.vSubscribeRecordList = null;
    }
}
