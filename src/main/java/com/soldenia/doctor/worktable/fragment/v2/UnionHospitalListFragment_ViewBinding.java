/*
 * Looks up UnionHospitalListFragment's three views in the inflated layout and stores them in its
 * fields, then clears those fields on unbind. The constructor must run on the main thread after
 * the layout is inflated, and unbind may run only once.
 */
package com.soldenia.doctor.worktable.fragment.v2;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldenia.doctor.worktable.R;

/**
 * ButterKnife's binding of UnionHospitalListFragment's @BindView fields. Their literal ids
 * (6751, 8227, 7381) are the values vActionBarView, vSearchView and vSearchBarView had in the
 * build that wrote them; here they are bound by name.
 */
public class UnionHospitalListFragment_ViewBinding implements Unbinder {
  private UnionHospitalListFragment target;

  @UiThread
  public UnionHospitalListFragment_ViewBinding(UnionHospitalListFragment target, View source) {
    this.target = target;

    target.vActionBarView = Utils.findRequiredView(source, R.id.vActionBarView, "field 'vActionBarView'");
    // Throws if the view is missing or is not an EditText, so the field is never left null or
    // holding the wrong type.
    target.vSearchView = Utils.findRequiredViewAsType(source, R.id.vSearchView, "field 'vSearchView'", EditText.class);
    target.vSearchBarView = Utils.findRequiredView(source, R.id.vSearchBarView, "field 'vSearchBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionHospitalListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBarView = null;
    target.vSearchView = null;
    target.vSearchBarView = null;
  }
}
