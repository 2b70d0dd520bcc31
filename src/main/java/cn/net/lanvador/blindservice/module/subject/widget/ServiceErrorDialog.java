/*
 * A bare AlertDialog subclass. Its protected constructor limits creation to subclasses and classes
 * in the same package.
 */
package cn.net.lanvador.blindservice.module.subject.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

public class ServiceErrorDialog extends AlertDialog {

    protected ServiceErrorDialog(@NonNull Context context) {
        super(context);
    }
}
