/*
 * RecyclerView adapter that shows one row per Site, using the site name as the row text. It gives
 * the final row a formatted variant of that name. Row taps are forwarded to an optional
 * OnItemClickListener, together with the holder and the Site.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.view.View;
import android.view.ViewGroup;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.util.OnItemClickListener;
import cn.net.lanvador.blindservice.util.RvAdapter;
import cn.net.lanvador.blindservice.util.VH;

import java.util.List;

public class SelectableDestAdapter extends RvAdapter<Site> {
    public SelectableDestAdapter(List<Site> items) {
        super(items);
        // Stable ids let RecyclerView match rows across data changes; the ids come from getItemId
        // below.
        setHasStableIds(true);
    }

    @Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(parent, R.layout.bd_layout_selectable_dest);
    }

    @Override public void onBindViewHolder(final VH holder, int position) {
        final Site item = mItems.get(position);
        // Only the row at getItemCount() - 1 is treated as last; with three sites, position 2 uses
        // the bd_subject_select_dest_last format and positions 0 and 1 show the plain name.
        boolean isLast = position == getItemCount() - 1;
        holder.text(R.id.bd_scan_site_name, isLast
            ? vRv.getResources().getString(R.string.bd_subject_select_dest_last, item.getSiteName())
            : item.getSiteName())
            .click(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The listener is optional and may be set after binding, so it is read at
                    // click time and a missing one makes the tap do nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(vRv, v, holder, item);
                    }
                }
            });
    }

    @Override public long getItemId(int position) {
        // The id is the hash of getSiteMinor(), so it must be non-null for every item in the list.
        return mItems.get(position).getSiteMinor().hashCode();
    }

    private OnItemClickListener<Site> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<Site> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
