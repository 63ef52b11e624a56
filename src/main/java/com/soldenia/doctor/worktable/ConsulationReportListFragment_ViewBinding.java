/*
 * Looks up the fragment's tab bar, pager and search field in source and assigns them to its
 * fields; unbind sets them back to null.
 */
package com.soldenia.doctor.worktable;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import java.lang.IllegalStateException;
import java.lang.Override;

/** ButterKnife's binding of ConsulationReportListFragment's @BindView fields. */
public class ConsulationReportListFragment_ViewBinding implements Unbinder {
  private ConsulationReportListFragment target;

  @UiThread
  public ConsulationReportListFragment_ViewBinding(ConsulationReportListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view id is absent or the view is of another type, naming the field
    // in the message.
    target.vTabLayout = Utils.findRequiredViewAsType(source, R.id.vTabLayout, "field 'vTabLayout'", TabLayout.class);
    target.vViewPager = Utils.findRequiredViewAsType(source, R.id.vViewPager, "field 'vViewPager'", ViewPager.class);
    target.vSearchEdtView = Utils.findRequiredViewAsType(source, R.id.vSearchEdtView, "field 'vSearchEdtView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsulationReportListFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding them.
    target.vTabLayout = null;
    target.vViewPager = null;
    target.vSearchEdtView = null;
  }
}
