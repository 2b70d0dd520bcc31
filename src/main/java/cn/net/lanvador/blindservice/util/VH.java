/*
 * ViewHolder that looks up item views by id once and then caches them. Chained setters handle
 * click listeners, visibility, content descriptions, text, text color and images. Each setter
 * returns this, so calls can be strung together in a bind step, e.g. vh.text(id, "A").visible(id2,
 * View.GONE).
 */
package cn.net.lanvador.blindservice.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * ViewHolder父类
 */

public class VH extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();
    private Context mContext;

    public VH(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public VH(ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView adds the item view itself. The parent still
        // supplies the layout params.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public VH click(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }

    //根据id得到指定View
    public final <T extends View> T get(int viewId) {
        // The cache is checked first, so findViewById searches the item tree only on a miss.
        View view = views.get(viewId);
        if (null == view) {
            view = itemView.findViewById(viewId);
            views.append(viewId, view);
        }
        // An id not found in the item layout fails here with its number in the message, not later
        // as a null pointer at the caller.
        if (null==view) throw new RuntimeException(String.format(Locale.getDefault(), "view(id = %d) is null", viewId));
        // The unchecked cast is checked at the call site, so asking for the wrong view type fails
        // there with ClassCastException.
        return (T) view;
    }

    public VH click(@IdRes int id, View.OnClickListener listener) {
        get(id).setOnClickListener(listener);
        return this;
    }

    /**
     * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public VH visible(@IdRes int id, int visibility) {
        get(id).setVisibility(visibility);
        return this;
    }

    public VH content(@IdRes int id, String content) {
        get(id).setContentDescription(content);
        return this;
    }

    public VH content(@IdRes int id, @StringRes int content) {
        // Resolves the string with the item view's Context, which is taken in the constructor.
        content(id, mContext.getString(content));
        return this;
    }

    public VH text(@IdRes int id, String text) {
        ((TextView) get(id)).setText(text);
        return this;
    }

    public VH text(@IdRes int id, @StringRes int text) {
        ((TextView) get(id)).setText(mContext.getString(text));
        return this;
    }

    public VH textColor(@IdRes int id, @ColorInt int color) {
        ((TextView) get(id)).setTextColor(color);
        return this;
    }
    /**
     * color is a resource id turned into a color value through ContextCompat, unlike textColor,
     * which takes the value itself.
     */
    public VH textColorId(@IdRes int id, @ColorRes int color) {
        ((TextView) get(id)).setTextColor(ContextCompat.getColor(mContext, color));
        return this;
    }

    public VH text(@IdRes int id, SpannableString text) {
        ((TextView) get(id)).setText(text);
        return this;
    }

    /**
     * image and level need an ImageView at the id.
     */
    public VH image(@IdRes int id, int imageResId) {
        ((ImageView) get(id)).setImageResource(imageResId);
        return this;
    }

    public VH level(@IdRes int id, int level) {
        ((ImageView) get(id)).setImageLevel(level);
        return this;
    }
}
