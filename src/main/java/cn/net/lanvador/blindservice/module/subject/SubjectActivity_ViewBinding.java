/*
 * Connects the views and click handlers of SubjectActivity to an inflated layout, and later
 * disconnects them. The constructor first lets the base binding do its own work. It then assigns
 * four display fields and three buttons. Each button gets a debounced listener that forwards to
 * doSubject, doReSubject or toSelectableDest on the target. unbind undoes all of this so the
 * activity no longer holds views and the views no longer hold the activity.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity_ViewBinding;
import cn.net.lanvador.blindservice.module.subject.widget.SiteView;

public class SubjectActivity_ViewBinding<T extends SubjectActivity> extends BaseActivity_ViewBinding<T> {
  private View subjectActionView;
  private View reSubscribeView;
  private View selectDestView;

  /**
   * Must run on the UI thread. If any id is missing from source or has the wrong type, ButterKnife
   * throws, so the layout must contain all seven views.
   */
  @UiThread
  public SubjectActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.vSite = Utils.findRequiredViewAsType(source, R.id.bd_site, "field 'vSite'", SiteView.class);
    target.vLineName = Utils.findRequiredViewAsType(source, R.id.bd_line_name, "field 'vLineName'", TextView.class);
    target.vLineTarget = Utils.findRequiredViewAsType(source, R.id.bd_line_to, "field 'vLineTarget'", TextView.class);
    target.vSubjectState = Utils.findRequiredViewAsType(source, R.id.bd_subject_state, "field 'vSubjectState'", TextView.class);
    View view;
    // The description text only appears in the error ButterKnife raises when the id is absent. The
    // raw view is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.bd_subject_action, "field 'vSubjectAction' and method 'doSubject'");
    target.vSubjectAction = Utils.castView(view, R.id.bd_subject_action, "field 'vSubjectAction'", Button.class);
    subjectActionView = view;
    // Debouncing drops a rapid second tap, so doSubject is not fired twice by one double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSubject();
      }
    });
    view = Utils.findRequiredView(source, R.id.bd_subject_re_subscribe, "field 'vReSubscribeAction' and method 'doReSubject'");
    target.vReSubscribeAction = Utils.castView(view, R.id.bd_subject_re_subscribe, "field 'vReSubscribeAction'", Button.class);
    reSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doReSubject();
      }
    });
    view = Utils.findRequiredView(source, R.id.bd_select_dest, "field 'vSelectDest' and method 'toSelectableDest'");
    target.vSelectDest = Utils.castView(view, R.id.bd_select_dest, "field 'vSelectDest'", Button.class);
    selectDestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSelectableDest();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before super.unbind, so the fields can still be cleared whatever
    // the base does with its own reference.
    T target = this.target;
    super.unbind();

    target.vSite = null;
    target.vLineName = null;
    target.vLineTarget = null;
    target.vSubjectState = null;
    target.vSubjectAction = null;
    target.vReSubscribeAction = null;
    target.vSelectDest = null;

    // Removing the listeners drops the anonymous classes that capture target, so a view that
    // outlives the activity does not keep it reachable.
    subjectActionView.setOnClickListener(null);
    subjectActionView = null;
    reSubscribeView.setOnClickListener(null);
    reSubscribeView = null;
    selectDestView.setOnClickListener(null);
    selectDestView = null;
  }
}
