/*
 * Base adapter that keeps its own list of items, separate from the lists passed in, and reports
 * that list's size to RecyclerView. Subclasses create and bind the VH holders. The constructor and
 * setData both pass the new list through processBeforeNotify before it is shown.
 */
package cn.net.lanvador.blindservice.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerViewAdapter 抽象类
 *
 */
public abstract class RvAdapter<T> extends RecyclerView.Adapter<VH> {
    protected List<T> mItems = new ArrayList<>();
    protected RecyclerView vRv;

    public RvAdapter(List<T> data) {
        if (data != null) {
            mItems.addAll(data);
        }
        // This is called from the constructor, so an override runs before the subclass's own
        // fields are set.
        processBeforeNotify(mItems);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.vRv = recyclerView;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    //刷新通知前处理数据
    public void processBeforeNotify(List<T> data) {
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setData(@Nullable List<T> data) {
        mItems.clear();
        if (data != null) {
            mItems.addAll(data);
        }
        processBeforeNotify(mItems);
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getData() {
        // This is the live list, so direct changes need a notify call before the view shows them.
        return mItems;
    }
}
