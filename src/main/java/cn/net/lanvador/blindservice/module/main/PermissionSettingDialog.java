/*
 * Non-cancelable two-button dialog that reports which button was pressed to a
 * PermissionDialogClickListener. The constructor inflates the layout and wires the buttons, so the
 * title and content setters work right after construction. Each button closes the dialog before
 * notifying the listener. show and dismiss catch and print any exception instead of letting it
 * reach the caller.
 */
package cn.net.lanvador.blindservice.module.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.net.lanvador.blindservice.R;

public class PermissionSettingDialog extends Dialog {
    private TextView vTitle;
    private TextView vContent;
    private Context mContext;
    private PermissionDialogClickListener mPermissionDialogClickListener;

    public PermissionSettingDialog(Context context, PermissionDialogClickListener permissionDialogClickListener) {
        super(context, R.style.V4_Dialog);
        mContext = context;
        mPermissionDialogClickListener = permissionDialogClickListener;
        init();
    }

    private void init() {
        setContentView(R.layout.cll_dialog_permission_setting);
        // With cancel off, the back key does not close the dialog; only the two buttons do.
        setCancelable(false);

        Window window = getWindow();
        // Darkens the window behind the dialog to 60 percent.
        window.setDimAmount(0.6f);
        setCancelable(false);

        TextView vExit = findViewById(R.id.cll_dialog_exit);
        TextView vSetting = findViewById(R.id.cll_dialog_setting);
        vTitle = findViewById(R.id.cll_dialog_title);
        vContent = findViewById(R.id.cll_dialog_content);

        vExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, so the listener can finish the activity or show the dialog
                // again without it still being up.
                dismiss();
                if (mPermissionDialogClickListener != null) {
                    mPermissionDialogClickListener.onCancelClickListener();
                }
            }
        });

        vSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPermissionDialogClickListener != null) {
                    mPermissionDialogClickListener.onConfirmClickListener();
                }
            }
        });

    }

    /**
     * Returns this so setters can be chained, as in title(a).content(b) before show().
     */
    public PermissionSettingDialog title(String title) {
        vTitle.setText(title);
        return this;
    }

    public PermissionSettingDialog content(String content) {
        vContent.setText(content);
        return this;
    }

    /**
     * Same effect as content(String).
     */
    public PermissionSettingDialog setContent(String content) {
        vContent.setText(content);
        return this;
    }


    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onConfirmClickListener fires for the settings button and onCancelClickListener for the exit
     * button.
     */
    public interface PermissionDialogClickListener {
        void onConfirmClickListener();

        void onCancelClickListener();
    }
}
