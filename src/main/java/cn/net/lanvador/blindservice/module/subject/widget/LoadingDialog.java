/*
 * Dialog with static show overloads that take a message and an instance show that displays the
 * dialog within a given activity.
 */
package cn.net.lanvador.blindservice.module.subject.widget;

import android.support.annotation.StringRes;

import cn.net.lanvador.blindservice.core.BaseActivity;
import cn.net.lanvador.blindservice.core.BaseDialog;

public class LoadingDialog extends BaseDialog {

    public static void show(@StringRes int loadingMessageResid) {
        LoadingDialog dialog = new LoadingDialog();
    }

    public static void show(BaseActivity activity, String loadingMessage) {
        LoadingDialog dialog = new LoadingDialog();
    }

    public void show(BaseActivity activity) {
        // Hands the activity's support fragment manager and this dialog's current tag to the
        // inherited two-argument show.
        show(activity.getSupportFragmentManager(), getTag());
    }

}
