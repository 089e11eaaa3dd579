/*
 * Wires ScanningFragment's annotated fields and its stop button click to the views of the inflated
 * layout, and undoes that wiring. ButterKnife.bind in onCreateView creates it, and the returned
 * Unbinder is called in onDestroyView; the constructor assigns every bound field and unbind sets
 * each one back to null.
 */
package com.raltalix.dupfilesremover.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltalix.dupfilesremover.R;

public class ScanningFragment_ViewBinding implements Unbinder {
  private ScanningFragment target;

  private View stopScanningView;

  @UiThread
  public ScanningFragment_ViewBinding(final ScanningFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, so the layout must
    // contain all nine views.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.dotLeftBottom = Utils.findRequiredViewAsType(source, R.id.dotLeftBottom, "field 'dotLeftBottom'", ImageView.class);
    target.dotLeftTop = Utils.findRequiredViewAsType(source, R.id.dotLeftTop, "field 'dotLeftTop'", ImageView.class);
    target.dotRightBottom = Utils.findRequiredViewAsType(source, R.id.dotRightBottom, "field 'dotRightBottom'", ImageView.class);
    target.dotRightTop = Utils.findRequiredViewAsType(source, R.id.dotRightTop, "field 'dotRightTop'", ImageView.class);
    target.all_icon = Utils.findRequiredViewAsType(source, R.id.all_icon, "field 'all_icon'", ImageView.class);
    target.all_icon1 = Utils.findRequiredViewAsType(source, R.id.all_icon1, "field 'all_icon1'", ImageView.class);
    target.scanner = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'scanner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.stopScanning, "field 'stopScanning' and method 'onStopScanningClicked'");
    target.stopScanning = Utils.castView(view, R.id.stopScanning, "field 'stopScanning'", AppCompatButton.class);
    // Kept so that unbind can remove the click listener after the target field has been nulled.
    stopScanningView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled
    // on the main thread, so a fast double tap calls onStopScanningClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopScanningClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanningFragment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.dotLeftBottom = null;
    target.dotLeftTop = null;
    target.dotRightBottom = null;
    target.dotRightTop = null;
    target.all_icon = null;
    target.all_icon1 = null;
    target.scanner = null;
    target.stopScanning = null;

    // Detaches the listener so the button no longer holds a reference back to the fragment.
    stopScanningView.setOnClickListener(null);
    stopScanningView = null;
  }
}
