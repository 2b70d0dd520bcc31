/*
 * Callback for a RecyclerView item click, giving the list, the item view, the holder and the bound
 * item.
 */
package cn.net.lanvador.blindservice.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 点击回调
 */
public interface OnItemClickListener<T> {
    void onClick(RecyclerView parent, View itemView, RecyclerView.ViewHolder vh, T bean);
}
