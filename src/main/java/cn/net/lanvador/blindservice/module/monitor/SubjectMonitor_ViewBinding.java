/*
 * Sets a click listener on a source view that casts the clicked view to a device list via
 * Utils.castParam and passes it to the monitor's onDeviceFound. Unbind detaches that listener and
 * drops both references.
 */
package cn.net.lanvador.blindservice.module.monitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.calnotia.android.device.Device;

import java.util.List;

public class SubjectMonitor_ViewBinding<T extends SubjectMonitor> implements Unbinder {
  protected T target;

  private View viewSource;

  @UiThread
  public SubjectMonitor_ViewBinding(final T target, View source) {
    this.target = target;

    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDeviceFound(Utils.<List<Device>>castParam(view, "doClick", 0, "onDeviceFound", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of touching a
    // null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewSource.setOnClickListener(null);
    viewSource = null;

    this.target = null;
  }
}
