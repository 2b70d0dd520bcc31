/*
 * DialogFragment base that can be shown even after the host state is saved, and that applies
 * pseudo-immersive styling once its view exists.
 */
package cn.net.lanvador.blindservice.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.lang.reflect.Field;

public class BaseDialogFragment extends DialogFragment {

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Sets through reflection the private flags that DialogFragment.show would set; if the
            // fields are missing, the error is printed and the add still proceeds.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);

            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike commit, this does not throw when state is already saved, but the transaction can
        // be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PseudoImmersiveModeManager.makeDialogFragmentImmersive(this);
    }
}
