/*
 * Butter Knife binder that copies the three region buttons from a root view into the fragment's
 * fields and nulls them again on unbind, which can succeed only once per binder.
 */
package com.as.kedrion;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InfoFragmentListFirst_ViewBinding implements Unbinder {
  private InfoFragmentListFirst target;

  @UiThread
  public InfoFragmentListFirst_ViewBinding(InfoFragmentListFirst target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or is not a Button, naming the field from
    // the quoted description.
    target.europe = Utils.findRequiredViewAsType(source, R.id.button2, "field 'europe'", Button.class);
    target.america = Utils.findRequiredViewAsType(source, R.id.button3, "field 'america'", Button.class);
    target.asia = Utils.findRequiredViewAsType(source, R.id.button4, "field 'asia'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragmentListFirst target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.europe = null;
    target.america = null;
    target.asia = null;
  }
}
