/*
 * Maps this module's data-binding layouts to their binding classes. A layout resource id is first
 * turned into a small local constant, and the root view's tag must then match the expected string
 * before the binding is built. getLayoutId and convertBrIdToString answer reverse lookups from two
 * lazily built tables. collectDependencies returns the mappers of other modules for the
 * data-binding framework to consult as well.
 */
package com.tormeria.doctor.ca;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tormeria.doctor.ca.databinding.CaDialogUserinfoBindingImpl;
import com.tormeria.doctor.ca.databinding.CaTcStatusActivityBindingImpl;
import com.tormeria.doctor.ca.databinding.CaYcStatusActivityBindingImpl;
import com.tormeria.doctor.ca.databinding.DialogCustom12BindingImpl;
import com.tormeria.doctor.ca.databinding.DialogCustomBindingImpl;
import com.tormeria.doctor.ca.databinding.HbCaStatusActivityBindingImpl;
import com.tormeria.doctor.ca.databinding.MzjhCaStatusActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and the "> 0"
   * checks depend on that.
   */
  private static final int LAYOUT_CADIALOGUSERINFO = 1;

  private static final int LAYOUT_CATCSTATUSACTIVITY = 2;

  private static final int LAYOUT_CAYCSTATUSACTIVITY = 3;

  private static final int LAYOUT_DIALOGCUSTOM = 4;

  private static final int LAYOUT_DIALOGCUSTOM12 = 5;

  private static final int LAYOUT_HBCASTATUSACTIVITY = 6;

  private static final int LAYOUT_MZJHCASTATUSACTIVITY = 7;

  /**
   * Keys are R.layout ids and values are the local constants; the capacity matches the seven
   * layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ca_dialog_userinfo, LAYOUT_CADIALOGUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ca_tc_status_activity, LAYOUT_CATCSTATUSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ca_yc_status_activity, LAYOUT_CAYCSTATUSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom, LAYOUT_DIALOGCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom_12, LAYOUT_DIALOGCUSTOM12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hb_ca_status_activity, LAYOUT_HBCASTATUSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mzjh_ca_status_activity, LAYOUT_MZJHCASTATUSACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id from another module is not in the table, so get returns 0 and the
    // method returns null, leaving the layout to another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged root view is treated as an error instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CADIALOGUSERINFO: {
          // The tag must equal this exact string; any other value, such as the tag of a different
          // layout, throws IllegalArgumentException with the received tag.
          if ("layout/ca_dialog_userinfo_0".equals(tag)) {
            return new CaDialogUserinfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ca_dialog_userinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_CATCSTATUSACTIVITY: {
          if ("layout/ca_tc_status_activity_0".equals(tag)) {
            return new CaTcStatusActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ca_tc_status_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CAYCSTATUSACTIVITY: {
          if ("layout/ca_yc_status_activity_0".equals(tag)) {
            return new CaYcStatusActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ca_yc_status_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCUSTOM: {
          if ("layout/dialog_custom_0".equals(tag)) {
            return new DialogCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCUSTOM12: {
          if ("layout/dialog_custom_12_0".equals(tag)) {
            return new DialogCustom12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_custom_12 is invalid. Received: " + tag);
        }
        case  LAYOUT_HBCASTATUSACTIVITY: {
          if ("layout/hb_ca_status_activity_0".equals(tag)) {
            return new HbCaStatusActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hb_ca_status_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MZJHCASTATUSACTIVITY: {
          if ("layout/mzjh_ca_status_activity_0".equals(tag)) {
            return new MzjhCaStatusActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mzjh_ca_status_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // Null or empty input returns null before any lookup; otherwise only the first view's tag is
    // checked.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/dialog_custom_0" gives R.layout.dialog_custom, and an unknown string gives
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id missing from the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the twelve mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.eltavel.ca.mzjh.DataBinderMapperImpl());
    result.add(new com.eltavel.module.verlogin.DataBinderMapperImpl());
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

  /**
   * Maps binding variable ids 0 to 3 to their names. Because it is a nested holder class, the
   * table is built only on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "dialog");
      sKeys.put(2, "title");
      sKeys.put(3, "vm");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: each tag string maps to its R.layout id. It is
   * built on the first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/ca_dialog_userinfo_0", com.tormeria.doctor.ca.R.layout.ca_dialog_userinfo);
      sKeys.put("layout/ca_tc_status_activity_0", com.tormeria.doctor.ca.R.layout.ca_tc_status_activity);
      sKeys.put("layout/ca_yc_status_activity_0", com.tormeria.doctor.ca.R.layout.ca_yc_status_activity);
      sKeys.put("layout/dialog_custom_0", com.tormeria.doctor.ca.R.layout.dialog_custom);
      sKeys.put("layout/dialog_custom_12_0", com.tormeria.doctor.ca.R.layout.dialog_custom_12);
      sKeys.put("layout/hb_ca_status_activity_0", com.tormeria.doctor.ca.R.layout.hb_ca_status_activity);
      sKeys.put("layout/mzjh_ca_status_activity_0", com.tormeria.doctor.ca.R.layout.mzjh_ca_status_activity);
    }
  }
}
