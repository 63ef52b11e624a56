/*
 * Maps layout resource ids and view tags to data-binding classes for a single layout,
 * activity_double_drug_check_detail. getDataBinder translates a resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local number and, after checking the root view's tag, builds
 * ActivityDoubleDrugCheckDetailBindingImpl. getLayoutId runs the reverse lookup from tag to
 * resource id, and convertBrIdToString turns a variable id into its name. collectDependencies
 * returns the mappers of other modules.
 */
package com.tormeria.doctor.medicloud;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tormeria.doctor.medicloud.databinding.ActivityDoubleDrugCheckDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ACTIVITYDOUBLEDRUGCHECKDETAIL = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_double_drug_check_detail, LAYOUT_ACTIVITYDOUBLEDRUGCHECKDETAIL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and local numbers start at 1, so the > 0
    // test sends every other layout to the final null. For example, the detail layout's id yields
    // 1; a root tagged "layout/activity_double_drug_check_detail_0" then gets a new binding, and
    // any other tag throws IllegalArgumentException.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDOUBLEDRUGCHECKDETAIL: {
          if ("layout/activity_double_drug_check_detail_0".equals(tag)) {
            return new ActivityDoubleDrugCheckDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_double_drug_check_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag with no entry comes back as 0, the same value returned for a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id with no entry, so callers receive null rather than an
    // exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 14 matches the fourteen mappers added below, and a new list is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(14);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calnetor.module_prescripmodel.DataBinderMapperImpl());
    result.add(new com.eltavel.ca.mzjh.DataBinderMapperImpl());
    result.add(new com.eltavel.module.verlogin.DataBinderMapperImpl());
    result.add(new com.tormeria.doctor.ca.DataBinderMapperImpl());
    result.add(new com.example.module_dynamicbus.DataBinderMapperImpl());
    result.add(new com.gs.keyboard.DataBinderMapperImpl());
    result.add(new com.soldenia.common.DataBinderMapperImpl());
    result.add(new com.soldenia.doctor.libdata.DataBinderMapperImpl());
    result.add(new com.soldenia.push.DataBinderMapperImpl());
    result.add(new com.soldenia.util.DataBinderMapperImpl());
    result.add(new com.soldenia.widget.DataBinderMapperImpl());
    result.add(new ezy.boost.update.DataBinderMapperImpl());
    result.add(new me.yokeyword.indexablerecyclerview.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "detail");
      sKeys.put(2, "dialog");
      sKeys.put(3, "title");
      sKeys.put(4, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // This tag string must stay identical to the one compared in getDataBinder, or the forward
      // and reverse lookups disagree.
      sKeys.put("layout/activity_double_drug_check_detail_0", R.layout.activity_double_drug_check_detail);
    }
  }
}
