/*
 * Assigns the three child views of SiteView from a source view, and clears them on unbind.
 */
package cn.net.lanvador.blindservice.module.subject.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;

public class SiteView_ViewBinding<T extends SiteView> implements Unbinder {
  protected T target;

  @UiThread
  public SiteView_ViewBinding(T target, View source) {
    this.target = target;

    target.vSiteIcon = Utils.findRequiredViewAsType(source, R.id.bd_site_icon, "field 'vSiteIcon'", ImageView.class);
    target.vSiteDescribe = Utils.findRequiredViewAsType(source, R.id.bd_site_describe, "field 'vSiteDescribe'", TextView.class);
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type.
    target.vSiteName = Utils.findRequiredViewAsType(source, R.id.bd_scan_waiting_site, "field 'vSiteName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vSiteIcon = null;
    target.vSiteDescribe = null;
    target.vSiteName = null;

    // Dropping the reference also releases the SiteView from this binding.
    this.target = null;
  }
}
