/*
 * Wires MainActivity's pager and tab fields to views found under a source view, and clears them
 * again on unbind. The constructor keeps the target, and unbind uses it to tell a first call from
 * a repeated one. Binding must come after the layout holding these ids is in the source, because
 * every lookup is required.
 */
package com.as.kedrion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's pager and tab views. Each lookup throws if the id is missing or the view has
 * the wrong type.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, and null marks the binding as cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    // Tabs 1 to 4 each bind an icon and a label by id, and the quoted string names the field in
    // the message thrown on failure.
    target.tab1Iv = Utils.findRequiredViewAsType(source, R.id.iv_tab_item1, "field 'tab1Iv'", ImageView.class);
    target.tab1Tv = Utils.findRequiredViewAsType(source, R.id.tv_tab_item1, "field 'tab1Tv'", TextView.class);
    target.tab2Iv = Utils.findRequiredViewAsType(source, R.id.iv_tab_item2, "field 'tab2Iv'", ImageView.class);
    target.tab2Tv = Utils.findRequiredViewAsType(source, R.id.tv_tab_item2, "field 'tab2Tv'", TextView.class);
    target.tab3Iv = Utils.findRequiredViewAsType(source, R.id.iv_tab_item3, "field 'tab3Iv'", ImageView.class);
    target.tab3Tv = Utils.findRequiredViewAsType(source, R.id.tv_tab_item3, "field 'tab3Tv'", TextView.class);
    target.tab4Iv = Utils.findRequiredViewAsType(source, R.id.iv_tab_item4, "field 'tab4Iv'", ImageView.class);
    target.tab4Tv = Utils.findRequiredViewAsType(source, R.id.tv_tab_item4, "field 'tab4Tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field of the activity is null, so code that uses them after unbind
    // gets a NullPointerException.
    target.viewPager = null;
    target.tab1Iv = null;
    target.tab1Tv = null;
    target.tab2Iv = null;
    target.tab2Tv = null;
    target.tab3Iv = null;
    target.tab3Tv = null;
    target.tab4Iv = null;
    target.tab4Tv = null;
  }
}
