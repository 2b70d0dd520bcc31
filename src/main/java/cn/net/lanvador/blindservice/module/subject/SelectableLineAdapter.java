/*
 * RecyclerView adapter for RtInfo rows. Each row shows the line name, its destination site name
 * and a nearest-bus text that StnUtils derives from the row's Stn. Preferred lines, marked by a
 * createTime above zero, are sorted first, newest first. Row taps and taps on the prefer button go
 * to separate callbacks of OnSelectableLineClickListener.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.RtInfo;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.module.LineUtils;
import cn.net.lanvador.blindservice.module.StnUtils;
import cn.net.lanvador.blindservice.util.AppText;
import cn.net.lanvador.blindservice.util.OnItemClickListener;
import cn.net.lanvador.blindservice.util.RvAdapter;
import cn.net.lanvador.blindservice.util.VH;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectableLineAdapter extends RvAdapter<RtInfo> {

    public SelectableLineAdapter(List<RtInfo> items) {
        super(items);
        // Stable ids come from the line id, so a row keeps its identity when resort reorders the
        // list.
        setHasStableIds(true);
    }

    @Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(parent, R.layout.bd_layout_selectable_line);
    }

    @Override public void onBindViewHolder(final VH holder, int position) {
        final RtInfo item = mItems.get(position);
        final Line line = item.getLine();
        Site target = item.getTarget();
        Stn stn = item.getStn();
        // The arrival text is chosen from the Stn state by StnUtils using these string resources,
        // and only its visible part is shown below.
        AppText text = StnUtils.getText(vRv.getContext(), stn,
            R.string.bd_scan_line_stn_empty, R.string.bd_scan_line_stn_empty,
            R.string.bd_scan_line_stn_arrival, R.string.bd_scan_line_stn_arrival,
            R.string.bd_scan_line_stn_approaching, R.string.bd_scan_line_stn_approaching,
            R.string.bd_scan_line_stn_coming, R.string.bd_scan_line_stn_coming);
        // The same createTime rule as the activity: above zero means preferred, and it controls
        // both the icon level and the add or delete label.
        final boolean isPreferLine = line.getCreateTime() > 0;

        holder.text(R.id.bd_line_name, LineUtils.getLineName(vRv.getContext(), line))
            .text(R.id.bd_line_to, vRv.getResources().getString(R.string.bd_format_line_to, target.getSiteName()))
            .text(R.id.bd_nearest_bus, text.getVisible())
            .click(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mOnSelectableLineClickListener != null) {
                        mOnSelectableLineClickListener.onClick(vRv, v, holder, item);
                    }
                }
            }).level(R.id.bd_prefer_line, isPreferLine ? 1 : 0)
            .content(R.id.bd_prefer_line, isPreferLine ? R.string.bd_prefer_icon_delete : R.string.bd_prefer_icon_add)
            .click(R.id.bd_prefer_line, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mOnSelectableLineClickListener != null) {
                        mOnSelectableLineClickListener.onPreferLineClick(vRv, v, holder, line);
                    }
                }
            });
    }

    @Override public long getItemId(int position) {
        // The id is the hash of the line id, so getLine() and getLineId() must be non-null for
        // every row.
        return mItems.get(position).getLine().getLineId().hashCode();
    }

    @Override public void processBeforeNotify(List<RtInfo> data) {
        // Sorts in place by createTime in descending order; with times 0, 500 and 200 the order
        // becomes 500, 200, 0, so lines that are not preferred sink to the end. Collections.sort
        // is stable, so lines with equal times, such as all the zeros, keep their incoming order.
        Collections.sort(data, new Comparator<RtInfo>() {
            @Override public int compare(RtInfo i, RtInfo i1) {//按照收藏时间排序
                long time1 = i.getLine().getCreateTime();
                long time2 = i1.getLine().getCreateTime();
                //将最新收藏的线路排在最前面
                return time1 < time2 ? 1 : (time1 == time2 ? 0 : -1);
            }
        });
    }

    public void resort(){
        // Sorts the current items directly and redraws everything, used after a prefer toggle has
        // changed a Line's createTime in place.
        processBeforeNotify(mItems);
        notifyDataSetChanged();
    }

    private OnSelectableLineClickListener mOnSelectableLineClickListener;

    public void setOnSelectableLineClickListener(
        OnSelectableLineClickListener onSelectableLineClickListener) {
        mOnSelectableLineClickListener = onSelectableLineClickListener;
    }

    /**
     * Adds a prefer-button callback to the inherited row-click callback.
     */
    public interface OnSelectableLineClickListener extends OnItemClickListener<RtInfo> {
        void onPreferLineClick(RecyclerView rv, View v, RecyclerView.ViewHolder vh,
            Line line);
    }
}
