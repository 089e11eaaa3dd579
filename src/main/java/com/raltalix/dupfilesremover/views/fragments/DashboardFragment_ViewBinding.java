/*
 * Binds DashboardFragment's views. The constructor finds the list layout, ad container and start
 * button in the inflated view, fails if a required view is missing or has the wrong type, and
 * routes button clicks to startScanningClicked through a debouncing listener. unbind clears those
 * fields and the listener, and may run only once per binding.
 */
package com.raltalix.dupfilesremover.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltalix.dupfilesremover.R;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  private View startScanningView;

  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    target.scanableItemsLayout = Utils.findRequiredViewAsType(source, R.id.scanableItemsLayout, "field 'scanableItemsLayout'", LinearLayout.class);
    target.adview = Utils.findRequiredViewAsType(source, R.id.ad_View, "field 'adview'", RelativeLayout.class);
    // The view is kept so unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.startScanning, "field 'startScanning' and method 'startScanningClicked'");
    target.startScanning = Utils.castView(view, R.id.startScanning, "field 'startScanning'", AppCompatButton.class);
    startScanningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScanningClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    // target also serves as the bound flag, since null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanableItemsLayout = null;
    target.adview = null;
    target.startScanning = null;

    startScanningView.setOnClickListener(null);
    startScanningView = null;
  }
}
