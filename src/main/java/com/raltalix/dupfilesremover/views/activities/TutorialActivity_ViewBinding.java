package com.raltalix.dupfilesremover.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltalix.dupfilesremover.R;

/**
 * Binds the tutorial screen's tab layout, pager and three buttons to the activity's fields, and
 * sends clicks on Next, Skip and Open to the activity's handlers. The constructor throws if source
 * lacks a required id or holds a view of the wrong type there. The three button views are kept
 * here, so that unbind can detach their listeners after clearing the activity's fields.
 */
public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View nextView;

  private View skipView;

  private View openView;

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", ImageButton.class);
    nextView = view;
    // ButterKnife's debouncing listener ignores further clicks on bound views until the main
    // looper runs again, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onSkipClicked'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", AppCompatButton.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.open, "field 'open' and method 'onGoToDashboardClicked'");
    target.open = Utils.castView(view, R.id.open, "field 'open'", AppCompatButton.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToDashboardClicked();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    // The target is cleared before anything else, so a second unbind sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.next = null;
    target.skip = null;
    target.open = null;
    target.viewPager = null;

    // Removing the listeners drops their references to the activity, so the views no longer reach
    // it after unbind.
    nextView.setOnClickListener(null);
    nextView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    openView.setOnClickListener(null);
    openView = null;
  }
}
