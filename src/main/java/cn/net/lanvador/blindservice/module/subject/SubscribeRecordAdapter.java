/*
 * Fills one list row per SubscribeInfo record with its order time, site name, line name and end
 * direction. The list goes to the RvAdapter base, and the context is kept only for formatting the
 * direction string.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.SubscribeInfo;
import cn.net.lanvador.blindservice.util.RvAdapter;
import cn.net.lanvador.blindservice.util.VH;

import java.util.List;

public class SubscribeRecordAdapter extends RvAdapter<SubscribeInfo> {

    private Context mContext;

    public SubscribeRecordAdapter(Context context, List<SubscribeInfo> records) {
        super(records);

        this.mContext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(parent, R.layout.bd_layout_subscribe_record);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // mItems is the list held by the RvAdapter base, so position must be a valid index into
        // the records passed to the constructor.
        SubscribeInfo model = mItems.get(position);

        holder.text(R.id.bd_subscribe_record_time, model.getOrderTime())
                .text(R.id.bd_subscribe_record_site, model.getSiteName())
                .text(R.id.bd_subscribe_record_line, model.getLineName())
                .text(R.id.bd_subscribe_record_direction_end, mContext.getString(R.string.bd_format_line_to, model.getEnd()));
    }
}
