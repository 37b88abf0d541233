/*
 * Connects a shop row's view holder to its layout. The constructor looks up each view by id in the
 * inflated row and stores it in the holder's fields, and unbind sets those fields back to null so
 * the holder no longer refers to the views.
 */
package com.as.kedrion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShopListRecyclerAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind call is detected and
   * rejected.
   */
  private ShopListRecyclerAdapter.CategoryViewHolder target;

  @UiThread
  public ShopListRecyclerAdapter$CategoryViewHolder_ViewBinding(
      ShopListRecyclerAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the quoted text names the field in that error; addressTv is filled from the tv_desc id.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'addressTv'", TextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.hourTv = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'hourTv'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.view2, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListRecyclerAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.statusTv = null;
    target.addressTv = null;
    target.thumb = null;
    target.hourTv = null;
    target.view = null;
  }
}
