/*
 * Pairs the text shown on screen with a separate text to be spoken, built from two string
 * resources or two strings. visible writes the first into a TextView, and remind hands the second
 * to RemindMgr.
 */
package cn.net.lanvador.blindservice.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.TextView;

import cn.net.lanvador.blindservice.module.remind.RemindMgr;

/**
 * 这个类是定义具有双重功效：既可以显示在屏幕上，也可以语音提醒
 *
 */
public class AppText {
    private String visibleText; //可视
    private String mRemind; // 提醒

    public AppText(Context context, @StringRes int visible, @StringRes int remind) {
        this(context.getResources().getString(visible), context.getResources().getString(remind));
    }

    public AppText(String visibleText, String remind) {
        this.visibleText = visibleText;
        this.mRemind = remind;
    }

    public void visible(TextView tv) {
        // A null TextView or a null visible text leaves the view unchanged.
        if (tv == null || visibleText == null) return;
        tv.setText(visibleText);
    }

    @Nullable
    public String getVisible() {
        return visibleText;
    }

    public void remind() {
        // Null or empty reminders are skipped, so a text with nothing to speak stays silent.
        if (TextUtils.isEmpty(mRemind)) return;
        RemindMgr.instance().remind(mRemind);
    }

    @Nullable
    public String getRemind() {
        return mRemind;
    }

}
