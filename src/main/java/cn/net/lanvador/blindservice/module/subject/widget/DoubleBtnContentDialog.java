/*
 * Shows a centred, non-cancelable dialog with a title, a content text, an optional phone-number
 * input and two buttons. Callers configure text, size, colour, typeface and visibility through the
 * setters, then register a ClickListener. The positive button behaves differently depending on
 * whether the phone input layout is visible, which setTelVisible controls. Each listener callback
 * runs after the dialog has already been dismissed.
 */
package cn.net.lanvador.blindservice.module.subject.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseDialog;
import cn.net.lanvador.blindservice.core.DeviceUtil;

public class DoubleBtnContentDialog extends BaseDialog {

    private TextView vTitle;
    private TextView vContent;
    private ViewGroup vContentLayout;
    private EditText vEditTel;

    private TextView vNegative;
    private TextView vPositive;

    private ViewGroup vEditTelLayout;

    private ClickListener listener;

    public DoubleBtnContentDialog(Context context) {
        super(context, R.style.V4_TRANSPARENT_DIALOG);

        setContentView(R.layout.cll_dialog_double_btn_content);
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The dialog sizes to its content in both dimensions.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Returning here leaves every view field and both click handlers unset.
            dismiss();
            return;
        }

        vPositive = findViewById(R.id.bd_dialog_positive);
        vNegative = findViewById(R.id.bd_dialog_negative);
        vContentLayout = findViewById(R.id.bd_dialog_layout);
        vTitle = findViewById(R.id.bd_dialog_title);
        vContent = findViewById(R.id.bd_dialog_content);
        vEditTelLayout = findViewById(R.id.bd_dialog_edit);
        vEditTel = findViewById(R.id.bd_dialog_edit_tel);

        // Back presses and outside taps cannot close the dialog, so the buttons are the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        vPositive.setOnClickListener(view -> {
            // With no listener set, the positive button does nothing, not even dismiss.
            if (listener != null) {
                if (vEditTelLayout.getVisibility() == View.VISIBLE){
                    String tel = vEditTel.getText().toString();
                    // An empty input keeps the dialog open with no callback. For example "" does
                    // nothing, while "12345" dismisses and calls onTelFeedbackClick("12345").
                    if (!TextUtils.isEmpty(tel)) {
                        dismiss();
                        listener.onTelFeedbackClick(tel);
                    }
                } else {
                    dismiss();
                    listener.onPositiveClick();
                }
            }
        });

        // Unlike the positive button, this dismisses even when no listener is set.
        vNegative.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onNegativeClick();
            }
        });

    }

    /**
     * Arguments are in dp and are converted to pixels, so the result depends on screen density.
     * The content's layout params are replaced with full-width, wrap-height LinearLayout params,
     * which assumes its parent is a LinearLayout.
     */
    public void setContentMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DeviceUtil.dp2px(getContext(), leftMargin), DeviceUtil.dp2px(getContext(), topMargin),
                DeviceUtil.dp2px(getContext(), rightMargin), DeviceUtil.dp2px(getContext(), bottomMargin));
        vContent.setLayoutParams(layoutParams);
    }

    public void setTitle(String title){
        vTitle.setText(title);
    }

    public void setTitleSize(float size){
        vTitle.setTextSize(size);
    }

    public void setTitleStyle(Typeface style){
        vTitle.setTypeface(style);
    }

    /**
     * The value goes straight to setTextColor, so it must be a resolved colour int rather than a
     * resource id. The same holds for the other colour setters.
     */
    public void setTitleColor(int titleColorId){
        vTitle.setTextColor(titleColorId);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setTitleVisible(int visible) {
        vTitle.setVisibility(visible);
    }

    public void setTelText(String telText) {
        vEditTel.setText(telText);
    }

    /**
     * Besides showing or hiding the input, this switches the positive button between tel feedback
     * and a plain positive click.
     */
    public void setTelVisible(int visible) {
        vEditTelLayout.setVisibility(visible);
    }

    public void setContent(String content){
        vContent.setText(content);
    }

    /**
     * TextView.setTextSize(float) interprets the value in scaled sp units.
     */
    public void setContentSize(float size){
        vContent.setTextSize(size);
    }

    public void setContentColor(int contentColorId){
        vContent.setTextColor(contentColorId);
    }

    public void setContentStyle(Typeface style){
        vContent.setTypeface(style);
    }

    public void setContentVisible(int visible) {
        vContent.setVisibility(visible);
    }

    public void setContentFakeBoldText(boolean fake){
        vContent.getPaint().setFakeBoldText(fake);
    }

    public void setNegativeContent(String negativeContent){
        vNegative.setText(negativeContent);
    }

    public void setNegativeSize(float size){
        vNegative.setTextSize(size);
    }

    public void setNegativeColor(int negativeColorId){
        vNegative.setTextColor(negativeColorId);
    }

    public void setPositiveContent(String positiveContent){
        vPositive.setText(positiveContent);
    }

    public void setPositiveSize(float size){
        vPositive.setTextSize(size);
    }

    public void setPositiveColor(int positiveColorId){
        vPositive.setTextColor(positiveColorId);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {

        void onTelFeedbackClick(String feedbackTel);

        void onPositiveClick();

        void onNegativeClick();
    }
}
