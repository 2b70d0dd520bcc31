package cn.net.lanvador.blindservice.core;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Gives a dialog the system bar look of the screen under it, so opening it does not bring back
 * bars that the screen hides.
 */
public class PseudoImmersiveModeManager {

    public static void makeDialogFragmentImmersive(DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        FragmentActivity activity = fragment.getActivity();
        if (dialog == null || activity == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        }
    }
}
