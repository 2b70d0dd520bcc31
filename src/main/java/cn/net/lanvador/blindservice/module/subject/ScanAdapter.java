/*
 * Lists selectable sites by name in a RecyclerView and forwards a tap on a row, with the tapped
 * Site, to the listener set through setOnItemClickListener. When no listener is set, taps do
 * nothing.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.view.ViewGroup;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.util.OnItemClickListener;
import cn.net.lanvador.blindservice.util.RvAdapter;
import cn.net.lanvador.blindservice.util.VH;

import java.util.List;

public class ScanAdapter extends RvAdapter<Site> {

    public ScanAdapter(List<Site> items) {
        super(items);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup vg, int type) {
        return new VH(vg, R.layout.bd_layout_selectable_site);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Each bind installs a fresh click lambda that captures this position's site, replacing
        // the one left from the holder's previous use.
        final Site site = mItems.get(position);
        holder.text(R.id.bd_scan_site_name, site.getSiteName())
            .click(view -> {
                if (mOnSelectableSiteClickListener != null) {
                    mOnSelectableSiteClickListener.onClick(vRv, view, holder, site);
                }
            });
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the hash of the site id, so an id follows the site rather than its
        // position.
        return mItems.get(position).getSiteId().hashCode();
    }

    public void setOnItemClickListener(OnSelectableSiteClickListener listener) {
        this.mOnSelectableSiteClickListener = listener;
    }

    private OnSelectableSiteClickListener mOnSelectableSiteClickListener;

    public interface OnSelectableSiteClickListener extends OnItemClickListener<Site> {}
}
