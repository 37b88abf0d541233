/*
 * Binds a contact row holder's seven text views from its item view by id, and clears them again on
 * unbind. The constructor fails when a required view is missing or is not a TextView. unbind may
 * run only once, because a second call finds target already null and throws.
 */
package com.as.kedrion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactListRecyclerAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private ContactListRecyclerAdapter.CategoryViewHolder target;

  @UiThread
  public ContactListRecyclerAdapter$CategoryViewHolder_ViewBinding(ContactListRecyclerAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.hourTv = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'hourTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'addressTv'", TextView.class);
    target.emailBtn = Utils.findRequiredViewAsType(source, R.id.btn_email, "field 'emailBtn'", TextView.class);
    target.naviBtn = Utils.findRequiredViewAsType(source, R.id.btn_navi, "field 'naviBtn'", TextView.class);
    target.callBtn = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'callBtn'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactListRecyclerAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call hit the exception above.
    this.target = null;

    target.titleTv = null;
    target.hourTv = null;
    target.addressTv = null;
    target.emailBtn = null;
    target.naviBtn = null;
    target.callBtn = null;
    target.statusTv = null;
  }
}
