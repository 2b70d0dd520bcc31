/*
 * A horizontal LinearLayout that inflates the site layout into itself, binds its icon, description
 * and name views, and shows a Site either as the waiting stop or as the next stop.
 */
package cn.net.lanvador.blindservice.module.subject.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Site;

/**
 * 站点view
 */
public class SiteView extends LinearLayout {
	@BindView(R.id.bd_site_icon)
	public ImageView vSiteIcon;

	@BindView(R.id.bd_site_describe)
	public TextView vSiteDescribe;

	@BindView(R.id.bd_scan_waiting_site)
	public TextView vSiteName;

	public SiteView(Context context) {
		this(context, null);
	}

	public SiteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SiteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Passing this as the root attaches the inflated children directly to this view.
		LayoutInflater.from(getContext()).inflate(R.layout.bd_layout_site, this);
		// This view serves as both the binding target and the view source.
		ButterKnife.bind(this, this);
		setOrientation(HORIZONTAL);
	}

	/**
	 * The site must be non-null because getSiteName is called on it. The next-site variant differs
	 * only in its icon and description.
	 */
	public void setWaitingSite(@NonNull Site site){
		vSiteIcon.setImageResource(R.drawable.bg_img_1);

		vSiteDescribe.setText(R.string.bd_scan_site_waiting);
		vSiteName.setText(site.getSiteName());
	}
	public void setNextSite(@NonNull Site site){
		vSiteIcon.setImageResource(R.drawable.bg_img_2);

		vSiteDescribe.setText(R.string.bd_scan_site_next);
		vSiteName.setText(site.getSiteName());
	}
}
