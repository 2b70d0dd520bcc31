/*
 * Butter Knife binding for WebActivity. The constructor finds the web view and toolbar in source
 * and assigns them to the target's fields, failing if either is missing or of the wrong type.
 * unbind nulls those fields after the base binding has run its own unbind.
 */
package cn.net.lanvador.blindservice.module.main;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity_ViewBinding;

public class WebActivity_ViewBinding<T extends WebActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public WebActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.vWebView = Utils.findRequiredViewAsType(source, R.id.bd_web_view, "field 'vWebView'", WebView.class);
    target.vToolBar = Utils.findRequiredViewAsType(source, R.id.bd_top_bar, "field 'vToolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind so its fields can still be cleared
    // afterwards.
    WebActivity target = this.target;
    super.unbind();

    target.vWebView = null;
    target.vToolBar = null;
  }
}
