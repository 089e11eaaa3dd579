/*
 * Connects the fragment's @BindView fields to views in its inflated layout by ID, and routes
 * clicks on the deleteNow view to onDeleteNowClicked through a debouncing listener. Construction
 * does all lookups at once. unbind nulls every field, detaches the click listener and forgets the
 * target, so a second unbind call throws. The fragment holds this object as its Unbinder and calls
 * unbind from onDestroyView.
 */
package com.raltalix.dupfilesremover.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltalix.dupfilesremover.R;

public class DuplicateItemsFragment_ViewBinding implements Unbinder {
  private DuplicateItemsFragment target;

  /**
   * Kept separately so unbind can remove the click listener it set.
   */
  private View deleteNowView;

  @UiThread
  public DuplicateItemsFragment_ViewBinding(final DuplicateItemsFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view and is used in the
    // error raised when the ID is absent from the layout.
    view = Utils.findRequiredView(source, R.id.deleteNow, "field 'deleteNow' and method 'onDeleteNowClicked'");
    target.deleteNow = Utils.castView(view, R.id.deleteNow, "field 'deleteNow'", LinearLayout.class);
    deleteNowView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks opens one
    // confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteNowClicked();
      }
    });
    target.deleteNowLayout = Utils.findRequiredViewAsType(source, R.id.deleteNowLayout, "field 'deleteNowLayout'", LinearLayout.class);
    target.deleteNowText = Utils.findRequiredViewAsType(source, R.id.deleteNowText, "field 'deleteNowText'", TextView.class);
    target.fileCountAndSize = Utils.findRequiredViewAsType(source, R.id.fileCountAndSize, "field 'fileCountAndSize'", TextView.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'nativeAdContainer'", LinearLayout.class);
    target.noDuplicates = Utils.findRequiredViewAsType(source, R.id.noDuplicates, "field 'noDuplicates'", TextView.class);
    target.noDuplicatesLayout = Utils.findRequiredViewAsType(source, R.id.noDuplicatesLayout, "field 'noDuplicatesLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DuplicateItemsFragment target = this.target;
    // A null target means unbind already ran; calling it twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteNow = null;
    target.deleteNowLayout = null;
    target.deleteNowText = null;
    target.fileCountAndSize = null;
    target.nativeAdContainer = null;
    target.noDuplicates = null;
    target.noDuplicatesLayout = null;
    target.recyclerView = null;

    deleteNowView.setOnClickListener(null);
    deleteNowView = null;
  }
}
