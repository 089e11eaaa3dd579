package com.raltalix.dupfilesremover.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalix.dupfilesremover.R;

/**
 * Looks up the tutorial page's image, header and detail views in source and stores them in the
 * fragment's fields; unbind sets them back to null. A missing id or a view of the wrong type makes
 * the constructor throw.
 */
public class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  @UiThread
  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    target.tutorial = Utils.findRequiredViewAsType(source, R.id.tutorial, "field 'tutorial'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.tutorialHeader, "field 'header'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.tutorialDetail, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment target = this.target;
    // Once cleared the target is null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorial = null;
    target.header = null;
    target.detail = null;
  }
}
