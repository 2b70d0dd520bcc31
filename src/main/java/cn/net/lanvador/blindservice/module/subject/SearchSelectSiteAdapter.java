/*
 * Lists a line's stops and marks the first and the last with their own formatted labels and a
 * disabled colour. Only the stops between them are clickable, and a tap reports the Site to the
 * listener set through setOnItemClickListener.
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

public class SearchSelectSiteAdapter extends RvAdapter<Site> {

    public SearchSelectSiteAdapter(List<Site> items) {
        super(items);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup vg, int type) {
        return new VH(vg, R.layout.bd_layout_search_select_site);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Site site = mItems.get(position);
        // With a single site, position 0 is both first and last, and the first-site label wins
        // because it is checked first.
        if (position == 0) {
            holder.text(R.id.bd_site_name, vRv.getResources().getString(R.string.bd_search_first_site, site.getSiteName()))
                .textColorId(R.id.bd_site_name, R.color.bd_text_disable);
        } else if (position == getItemCount() - 1) {
            holder.text(R.id.bd_site_name, vRv.getResources().getString(R.string.bd_search_last_site, site.getSiteName()))
                .textColorId(R.id.bd_site_name, R.color.bd_text_disable);
        } else {
            holder.text(R.id.bd_site_name, site.getSiteName())
                .textColorId(R.id.bd_site_name, R.color.bd_text_normal);
        }

        // Example: with 4 sites only positions 1 and 2 get a listener; with 2 or fewer sites no
        // row is clickable.
        if (position > 0 && position < getItemCount() - 1) {
            holder.click(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(vRv, view, holder, site);
                    }
                }
            });
        } else {
            // Clearing matters because holders are reused. A holder that last showed a middle stop
            // would otherwise keep its tap handler when it shows the first or last stop.
            holder.click(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<Site> listener) {
        this.mOnItemClickListener = listener;
    }

    private OnItemClickListener<Site> mOnItemClickListener;
}
