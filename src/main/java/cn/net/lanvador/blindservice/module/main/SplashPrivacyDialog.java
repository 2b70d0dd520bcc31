/*
 * Shows a privacy-consent dialog that can only be closed by accepting or declining. onCreate sets
 * a title-less style, onCreateView inflates the layout, and onViewCreated wires the buttons and
 * the policy link. onCreateDialog makes the dialog non-cancelable and swallows Back. Each button
 * first dismisses the dialog and then reports the choice to the listener given through
 * setPrivacyListener. With no listener set, a tap only closes the dialog.
 */
package cn.net.lanvador.blindservice.module.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseDialogFragment;
import cn.net.lanvador.blindservice.module.Router;

public class SplashPrivacyDialog extends BaseDialogFragment {

    private TextView vConfirm;
    private TextView vNotConfirm;
    private TextView vContent;
    /**
     * Receives the accept or decline choice; may stay null, in which case both buttons only
     * dismiss.
     */
    private PrivacyListener mPrivacyListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar; the style has to be set here, before
        // onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.Firefly_SplashPrivacyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cll_inflate_splash_privacy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vConfirm = view.findViewById(R.id.cll_privacy_confirm);
        vNotConfirm = view.findViewById(R.id.cll_privacy_not_confirm);
        vContent = view.findViewById(R.id.cll_privacy_content);
        view.findViewById(R.id.cll_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy page through Router without closing the dialog, so the user
                // returns to the same choice.
                Router.toPrivacy(getContext());
            }
        });
        // A transparent highlight color hides the colored background TextView draws for selected
        // or pressed text in the content.
        vContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
        vConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss still closes the dialog after the host has saved its
                // state, where a plain dismiss would throw; the listener is told only after the
                // dismiss is requested.
                dismissAllowingStateLoss();
                if (mPrivacyListener != null) {
                    mPrivacyListener.onConfirm();
                }
            }
        });
        vNotConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if (mPrivacyListener != null) {
                    mPrivacyListener.onRefuse();
                }
            }
        });
        ((TextView) view.findViewById(R.id.cll_privacy_title)).getPaint().setFakeBoldText(true);
    }

    public void setPrivacyListener(PrivacyListener privacyListener) {
        this.mPrivacyListener = privacyListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Neither the Back key nor a tap outside can cancel it, so one of the two buttons must be
        // chosen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes both down and up events for Back, so the default
                // handling never sees them; all other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

}
