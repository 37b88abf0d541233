/*
 * Sets the five view fields of CouponsListRecyclerAdapter.CategoryViewHolder from a row view by
 * resource ID, and nulls them all again in unbind.
 */
package com.as.kedrion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CouponsListRecyclerAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CouponsListRecyclerAdapter.CategoryViewHolder target;

  @UiThread
  public CouponsListRecyclerAdapter$CategoryViewHolder_ViewBinding(
      CouponsListRecyclerAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descTv'", TextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.view2, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsListRecyclerAdapter.CategoryViewHolder target = this.target;
    // unbind works once: target is cleared first, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descTv = null;
    target.thumb = null;
    target.nameTv = null;
    target.view = null;
  }
}
