/*
 * Shows each search result as its line name and direction, both formatted by LineUtils from the
 * result's Line using the RecyclerView's context. Row taps report the SearchInfo to the listener
 * set through setOnItemClickListener.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.view.ViewGroup;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.SearchInfo;
import cn.net.lanvador.blindservice.module.LineUtils;
import cn.net.lanvador.blindservice.util.OnItemClickListener;
import cn.net.lanvador.blindservice.util.RvAdapter;
import cn.net.lanvador.blindservice.util.VH;

import java.util.List;

public class SearchLineAdapter extends RvAdapter<SearchInfo> {

    public SearchLineAdapter(List<SearchInfo> items) {
        super(items);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup vg, int type) {
        return new VH(vg, R.layout.bd_layout_search_line);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        SearchInfo searchInfo = mItems.get(position);
        Line line = searchInfo.getLine();
        holder.text(R.id.bd_line_name, LineUtils.getLineName(vRv.getContext(), line))
            .text(R.id.bd_line_to, LineUtils.getLineInfoGoTo(vRv.getContext(), line))
            .click(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(vRv, view, holder, searchInfo);
                }
            });
    }

    @Override
    public long getItemId(int position) {
        // The row id is the hash of the line id, so every SearchInfo here needs a line that has an
        // id.
        return mItems.get(position).getLine().getLineId().hashCode();
    }

    public void setOnItemClickListener(OnItemClickListener<SearchInfo> listener) {
        this.mOnItemClickListener = listener;
    }

    private OnItemClickListener<SearchInfo> mOnItemClickListener;
}
