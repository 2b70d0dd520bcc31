/*
 * An AlertDialog preset with the network-error message from resources. Buttons and titles are left
 * to the caller.
 */
package cn.net.lanvador.blindservice.module.subject.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import cn.net.lanvador.blindservice.R;

public class NetErrorDialog extends AlertDialog {

    public NetErrorDialog(@NonNull Context context) {
        super(context);

        setMessage(context.getString(R.string.bd_net_error_message_visible));
    }
}
