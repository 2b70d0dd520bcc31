/*
 * Settings-style screen that restyles the shared toolbar with a white background, a dark back icon
 * and an optional centered title text view. It repeats the layout and binding work after
 * BaseActivity has already done it, then replaces the toolbar's child views with its own.
 */
package cn.net.lanvador.blindservice.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.net.lanvador.blindservice.R;

public class BaseSettingActivity extends BaseActivity {

    public static final String TAG = BaseSettingActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);

            if (mToolbar != null) {
                // The new layout's toolbar replaces the one BaseActivity installed.
                setSupportActionBar(mToolbar);
                // Clears any views already in the toolbar before the custom title is added.
                mToolbar.removeAllViews();
                if (displayHomeAsUpEnabled()) {
                    mToolbar.setNavigationIcon(R.drawable.back_black_ic);
                    mToolbar.setNavigationContentDescription(R.string.bd_back_remind);
                    mToolbar.setNavigationOnClickListener(view -> onBackPressed());
                }

                mToolbar.setBackgroundColor(ContextCompat.getColor(getThis(), android.R.color.white));

                // -1 means no title; otherwise getToolbarTitle must return a string resource id,
                // which setText resolves.
                if (getToolbarTitle() != -1) {
                    TextView textView = new TextView(getThis());
                    textView.setTextColor(ContextCompat.getColor(getThis(), R.color.color_FF333333));
                    textView.setText(getToolbarTitle());
                    // Size is in sp, the TextView default unit.
                    textView.setTextSize(17);
                    textView.setGravity(Gravity.CENTER);

                    Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Layout gravity CENTER places the title in the middle of the toolbar rather
                    // than right after the navigation icon.
                    layoutParams.gravity = Gravity.CENTER;
                    textView.setLayoutParams(layoutParams);

                    mToolbar.addView(textView);
                }
            }
        }
    }

    protected int getToolbarTitle() {
        return -1;
    }
}
