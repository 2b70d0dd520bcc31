/*
 * Popup menu of setting entries. It inflates bd_setting, finds its rows and shows the
 * instruction-test row and divider only when AppConstant.DEBUG is set. Clicks on the rows go to
 * this class's onClick, which maps the view id to one callback of OnSettingItemClickListener and
 * then dismisses. initData must be called to supply that listener and the version text; until then
 * clicks do nothing.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.AppConstant;

public class SettingPop extends PopupWindow implements View.OnClickListener {

    private final Activity mContext;

    private final LinearLayout vAboutUs;
    private final LinearLayout vQueryRecord;
    private final LinearLayout vQueryNotice;
    private final LinearLayout vInstructionTest;
    private final LinearLayout vVersionLayout;
    private final TextView vVersionCode;
    private final View vVersionDivide;

    public SettingPop(Activity context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.bd_setting, null);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets taps outside
        // the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        vAboutUs = view.findViewById(R.id.bd_about_us);
        vQueryRecord = view.findViewById(R.id.bd_query_subscribe_record);
        vQueryNotice = view.findViewById(R.id.bd_query_notice);
        vVersionLayout = view.findViewById(R.id.bd_version_layout);
        vVersionCode = view.findViewById(R.id.bd_version_code);
        vInstructionTest = view.findViewById(R.id.bd_instruction_test);
        vVersionDivide = view.findViewById(R.id.bd_version_divide);

        // In debug builds the version row sits above the extra instruction-test row, so it gets
        // the middle background; otherwise it is the last row and gets the bottom background.
        if (AppConstant.DEBUG) {
            vVersionDivide.setVisibility(View.VISIBLE);
            vInstructionTest.setVisibility(View.VISIBLE);
            vVersionLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bd_setting_middle));
        } else {
            vVersionDivide.setVisibility(View.GONE);
            vInstructionTest.setVisibility(View.GONE);
            vVersionLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bd_setting_down));
        }

        setOnClickListener();
    }

    private void setOnClickListener() {
        vAboutUs.setOnClickListener(this);
        vQueryRecord.setOnClickListener(this);
        vQueryNotice.setOnClickListener(this);
        // The version text is clickable, but onClick has no branch for its id, so tapping it only
        // dismisses the popup.
        vVersionCode.setOnClickListener(this);
        vInstructionTest.setOnClickListener(this);
    }

    private OnSettingItemClickListener mOnSettingItemClickListener;

    /**
     * The version name is shown as the version text; calling this again replaces both the listener
     * and the text.
     */
    public void initData(OnSettingItemClickListener onSettingItemClickListener, String versionName) {
        mOnSettingItemClickListener = onSettingItemClickListener;
        vVersionCode.setText(versionName);
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        // With no listener set, nothing happens and the popup is not dismissed either.
        if (mOnSettingItemClickListener != null) {
            if (id == R.id.bd_about_us) {
                mOnSettingItemClickListener.onAboutUsClick();
            } else if (id == R.id.bd_query_subscribe_record) {
                mOnSettingItemClickListener.onQuerySubscribeRecord();
            } else if (id == R.id.bd_query_notice) {
                mOnSettingItemClickListener.onQueryNotice();
            } else if (AppConstant.DEBUG && id == R.id.bd_instruction_test) {
                mOnSettingItemClickListener.onInstructionTest();
            }
            // Any handled click closes the popup, including one whose id matches no branch.
            dismiss();
        }
    }

    public interface OnSettingItemClickListener {

        void onAboutUsClick();

        void onQuerySubscribeRecord();

        void onInstructionTest();

        void onQueryNotice();
    }
}
