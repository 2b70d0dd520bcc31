/*
 * Binds the version TextView for SettingActivity, and clears it on unbind, on top of the base
 * activity binding.
 */
package cn.net.lanvador.blindservice.module.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding<T extends SettingActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public SettingActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if the view is missing or is not a TextView, naming the
        // field in the message.
        target.vVersion = Utils.findRequiredViewAsType(source, R.id.bd_version, "field 'vVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind(), so this level can still clear its own field
        // afterwards.
        final T target = this.target;

        super.unbind();

        target.vVersion = null;
    }
}
