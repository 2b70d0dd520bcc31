/*
 * Shows a list of station names, one per row, and passes a tapped name to the listener set through
 * setOnItemClickListener. With no listener set, a tap does nothing.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.view.ViewGroup;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.util.OnItemClickListener;
import cn.net.lanvador.blindservice.util.RvAdapter;
import cn.net.lanvador.blindservice.util.VH;

import java.util.List;

public class SearchStationAdapter extends RvAdapter<String> {
    public SearchStationAdapter(List<String> items) {
        super(items);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup vg, int type) {
        return new VH(vg, R.layout.bd_layout_search_station);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        String station = mItems.get(position);
        holder.text(R.id.bd_station_name, station)
            .click(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(vRv, view, holder, station);
                }
            });
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        this.mOnItemClickListener = listener;
    }

    private OnItemClickListener<String> mOnItemClickListener;
}
