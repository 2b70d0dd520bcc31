/*
 * Dialog subclass that is built from a context, which it passes straight to the shared base
 * dialog.
 */
package cn.net.lanvador.blindservice.module;

import android.content.Context;

import cn.net.lanvador.blindservice.core.BaseDialog;

public class RemindDialog extends BaseDialog {

    public RemindDialog(Context context) {
        super(context);
    }

    public void setRemind() {

    }

}
