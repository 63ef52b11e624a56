/*
 * Resolves data binding classes for this module's seventeen layouts and tells the data binding
 * runtime which other modules' mappers to consult. A layout resource id is first turned into a
 * local number from 1 to 17 through INTERNAL_LAYOUT_ID_LOOKUP. That number selects a binding
 * class, and the view's expected root tag is checked before the binding is built. The reverse
 * maps, from root tag to layout id and from binding variable id to name, live in two nested holder
 * classes built on first use. Unknown layout ids give null, leaving them to other mappers such as
 * those listed by collectDependencies.
 */
package com.soldenia.doctor.worktable;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.soldenia.doctor.worktable.databinding.ActivityFamilyDoctorDetailBindingImpl;
import com.soldenia.doctor.worktable.databinding.ActivityHealthyManageDetailBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemDoctorInteractBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemFamilyDoctorBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemHealthyCheckDetailListBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemHealthyManageAllDataItemBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemHealthyManageCheckDataBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemHealthyManageListItemBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemHealthyManageWaringDataBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemHeartRateReportBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemNdeHealthWareBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemNewScheduleManagerBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemTabFamilyDoctorBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemTabHeartRateBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemTabHeartRateRealBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemWaitDoctorInteractBindingImpl;
import com.soldenia.doctor.worktable.databinding.ItemWareSecondBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinderMapper implementation that provides mappings for
 * com.soldenia.doctor.worktable
 */
public class DataBinderMapperImpl extends  DataBinderMapper {

  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean an unknown layout. Each constant must stay unique and match one put in the
   * static block below and one switch case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYFAMILYDOCTORDETAIL = 1;

  private static final int LAYOUT_ACTIVITYHEALTHYMANAGEDETAIL = 2;

  private static final int LAYOUT_ITEMDOCTORINTERACT = 3;

  private static final int LAYOUT_ITEMFAMILYDOCTOR = 4;

  private static final int LAYOUT_ITEMHEALTHYCHECKDETAILLIST = 5;

  private static final int LAYOUT_ITEMHEALTHYMANAGEALLDATAITEM = 6;

  private static final int LAYOUT_ITEMHEALTHYMANAGECHECKDATA = 7;

  private static final int LAYOUT_ITEMHEALTHYMANAGELISTITEM = 8;

  private static final int LAYOUT_ITEMHEALTHYMANAGEWARINGDATA = 9;

  private static final int LAYOUT_ITEMHEARTRATEREPORT = 10;

  private static final int LAYOUT_ITEMNDEHEALTHWARE = 11;

  private static final int LAYOUT_ITEMNEWSCHEDULEMANAGER = 12;

  private static final int LAYOUT_ITEMTABFAMILYDOCTOR = 13;

  private static final int LAYOUT_ITEMTABHEARTRATE = 14;

  private static final int LAYOUT_ITEMTABHEARTRATEREAL = 15;

  private static final int LAYOUT_ITEMWAITDOCTORINTERACT = 16;

  private static final int LAYOUT_ITEMWARESECOND = 17;

  /**
   * Maps each R.layout id of this module to its local number. The initial capacity of 17 matches
   * the seventeen entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // The table is filled once when the class is loaded, so it is complete before any
    // getDataBinder call reads it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.activity_family_doctor_detail, LAYOUT_ACTIVITYFAMILYDOCTORDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.activity_healthy_manage_detail, LAYOUT_ACTIVITYHEALTHYMANAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_doctor_interact, LAYOUT_ITEMDOCTORINTERACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_family_doctor, LAYOUT_ITEMFAMILYDOCTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_healthy_check_detail_list, LAYOUT_ITEMHEALTHYCHECKDETAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_healthy_manage_all_data_item, LAYOUT_ITEMHEALTHYMANAGEALLDATAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_healthy_manage_check_data, LAYOUT_ITEMHEALTHYMANAGECHECKDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_healthy_manage_list_item, LAYOUT_ITEMHEALTHYMANAGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_healthy_manage_waring_data, LAYOUT_ITEMHEALTHYMANAGEWARINGDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_heart_rate_report, LAYOUT_ITEMHEARTRATEREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_nde_health_ware, LAYOUT_ITEMNDEHEALTHWARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_new_schedule_manager, LAYOUT_ITEMNEWSCHEDULEMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_tab_family_doctor, LAYOUT_ITEMTABFAMILYDOCTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_tab_heart_rate, LAYOUT_ITEMTABHEARTRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_tab_heart_rate_real, LAYOUT_ITEMTABHEARTRATEREAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_wait_doctor_interact, LAYOUT_ITEMWAITDOCTORINTERACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soldenia.doctor.worktable.R.layout.item_ware_second, LAYOUT_ITEMWARESECOND);
  }

  /**
   * Builds the binding for a single root view. The layout id is translated to a local number, and
   * a result of 0 goes straight to null. A known layout requires the view's tag to equal the exact
   * string for that layout. For example, R.layout.item_family_doctor maps to 4, and case 4 accepts
   * only the tag "layout/item_family_doctor_0", returning a new ItemFamilyDoctorBindingImpl over
   * the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids from this module's table pass this test. Any other id, including 0, falls through
    // to the null at the end.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched against the expected string, so it
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so for local numbers 1 to 17 control never
      // leaves this switch normally.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFAMILYDOCTORDETAIL: {
          // equals is called on the string literal, so the comparison works for a tag of any type.
          // A tag of another type or text lands in the throw below.
          if ("layout/activity_family_doctor_detail_0".equals(tag)) {
            return new ActivityFamilyDoctorDetailBindingImpl(component, view);
          }
          // A tag other than the expected string means the view was not set up with this layout's
          // tag, so it is rejected, with the received value in the message.
          throw new IllegalArgumentException("The tag for activity_family_doctor_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEALTHYMANAGEDETAIL: {
          if ("layout/activity_healthy_manage_detail_0".equals(tag)) {
            return new ActivityHealthyManageDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_healthy_manage_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOCTORINTERACT: {
          if ("layout/item_doctor_interact_0".equals(tag)) {
            return new ItemDoctorInteractBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_doctor_interact is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFAMILYDOCTOR: {
          if ("layout/item_family_doctor_0".equals(tag)) {
            return new ItemFamilyDoctorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_family_doctor is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEALTHYCHECKDETAILLIST: {
          if ("layout/item_healthy_check_detail_list_0".equals(tag)) {
            return new ItemHealthyCheckDetailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_healthy_check_detail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEALTHYMANAGEALLDATAITEM: {
          if ("layout/item_healthy_manage_all_data_item_0".equals(tag)) {
            return new ItemHealthyManageAllDataItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_healthy_manage_all_data_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEALTHYMANAGECHECKDATA: {
          if ("layout/item_healthy_manage_check_data_0".equals(tag)) {
            return new ItemHealthyManageCheckDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_healthy_manage_check_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEALTHYMANAGELISTITEM: {
          if ("layout/item_healthy_manage_list_item_0".equals(tag)) {
            return new ItemHealthyManageListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_healthy_manage_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEALTHYMANAGEWARINGDATA: {
          if ("layout/item_healthy_manage_waring_data_0".equals(tag)) {
            return new ItemHealthyManageWaringDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_healthy_manage_waring_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEARTRATEREPORT: {
          if ("layout/item_heart_rate_report_0".equals(tag)) {
            return new ItemHeartRateReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_heart_rate_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNDEHEALTHWARE: {
          if ("layout/item_nde_health_ware_0".equals(tag)) {
            return new ItemNdeHealthWareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_nde_health_ware is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEWSCHEDULEMANAGER: {
          if ("layout/item_new_schedule_manager_0".equals(tag)) {
            return new ItemNewScheduleManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_new_schedule_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABFAMILYDOCTOR: {
          if ("layout/item_tab_family_doctor_0".equals(tag)) {
            return new ItemTabFamilyDoctorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_family_doctor is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABHEARTRATE: {
          if ("layout/item_tab_heart_rate_0".equals(tag)) {
            return new ItemTabHeartRateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_heart_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABHEARTRATEREAL: {
          if ("layout/item_tab_heart_rate_real_0".equals(tag)) {
            return new ItemTabHeartRateRealBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_heart_rate_real is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWAITDOCTORINTERACT: {
          if ("layout/item_wait_doctor_interact_0".equals(tag)) {
            return new ItemWaitDoctorInteractBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wait_doctor_interact is invalid. Received: " + tag);
        }
        // This case follows the same pattern as those above: local number 17, the tag
        // "layout/item_ware_second_0" and an IllegalArgumentException for any other tag.
        case  LAYOUT_ITEMWARESECOND: {
          if ("layout/item_ware_second_0".equals(tag)) {
            return new ItemWareSecondBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ware_second is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached only for ids outside this module's table. Returning null lets the data
    // binding runtime try other mappers, such as those from collectDependencies.
    return null;
  }

  /**
   * Variant for layouts inflated with several root views. A null or empty array gives null at
   * once. For a known layout, the first view's tag must be non-null, but whatever the tag, this
   * method then returns null, since no case here builds a multi-root binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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

  /**
   * Turns a root tag back into its R.layout id through InnerLayoutIdLookup. A null tag or a tag
   * not in the map gives 0. For example, "layout/item_ware_second_0" gives
   * R.layout.item_ware_second, while "layout/other_0" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so a missing key is turned into 0 explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name. Ids 0 to 6 are mapped, and any other id gives null,
   * as SparseArray.get does for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of fourteen other modules and libraries, so their layouts can also be
   * resolved alongside this module's. The capacity of 14 equals the number of add calls, and each
   * call creates a new mapper instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(14);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.eltavel.ca.mzjh.DataBinderMapperImpl());
    result.add(new com.tormeria.doctor.ca.DataBinderMapperImpl());
    result.add(new com.example.module_dynamicbus.DataBinderMapperImpl());
    result.add(new com.gs.keyboard.DataBinderMapperImpl());
    result.add(new com.soldenia.common.DataBinderMapperImpl());
    result.add(new com.soldenia.doctor.libdata.DataBinderMapperImpl());
    result.add(new com.soldenia.doctor.share.DataBinderMapperImpl());
    result.add(new com.soldenia.dynamicview.DataBinderMapperImpl());
    result.add(new com.soldenia.push.DataBinderMapperImpl());
    result.add(new com.soldenia.util.DataBinderMapperImpl());
    result.add(new com.soldenia.widget.DataBinderMapperImpl());
    result.add(new ezy.boost.update.DataBinderMapperImpl());
    result.add(new me.yokeyword.indexablerecyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: as a nested static class, it is initialised only when convertBrIdToString first
   * reads sKeys, so the array is not built until needed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Id 0 is named "_all", and ids 1 to 6 follow the names in alphabetical order. The capacity
      // of 7 matches the seven entries.
      sKeys.put(0, "_all");
      sKeys.put(1, "detailData");
      sKeys.put(2, "dialog");
      sKeys.put(3, "itemData");
      sKeys.put(4, "title");
      sKeys.put(5, "type");
      sKeys.put(6, "vm");
    }
  }

  /**
   * Holder for the tag-to-layout map read by getLayoutId, built on first access like
   * InnerBrLookup. Its seventeen keys are exactly the tags accepted by getDataBinder, so a layout
   * id resolved here and passed back to getDataBinder always reaches a case there.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // Each key is a layout's root tag and each value the same R.layout id used in
      // INTERNAL_LAYOUT_ID_LOOKUP, so this map inverts the tag check done in getDataBinder.
      sKeys.put("layout/activity_family_doctor_detail_0", com.soldenia.doctor.worktable.R.layout.activity_family_doctor_detail);
      sKeys.put("layout/activity_healthy_manage_detail_0", com.soldenia.doctor.worktable.R.layout.activity_healthy_manage_detail);
      sKeys.put("layout/item_doctor_interact_0", com.soldenia.doctor.worktable.R.layout.item_doctor_interact);
      sKeys.put("layout/item_family_doctor_0", com.soldenia.doctor.worktable.R.layout.item_family_doctor);
      sKeys.put("layout/item_healthy_check_detail_list_0", com.soldenia.doctor.worktable.R.layout.item_healthy_check_detail_list);
      sKeys.put("layout/item_healthy_manage_all_data_item_0", com.soldenia.doctor.worktable.R.layout.item_healthy_manage_all_data_item);
      sKeys.put("layout/item_healthy_manage_check_data_0", com.soldenia.doctor.worktable.R.layout.item_healthy_manage_check_data);
      sKeys.put("layout/item_healthy_manage_list_item_0", com.soldenia.doctor.worktable.R.layout.item_healthy_manage_list_item);
      sKeys.put("layout/item_healthy_manage_waring_data_0", com.soldenia.doctor.worktable.R.layout.item_healthy_manage_waring_data);
      sKeys.put("layout/item_heart_rate_report_0", com.soldenia.doctor.worktable.R.layout.item_heart_rate_report);
      sKeys.put("layout/item_nde_health_ware_0", com.soldenia.doctor.worktable.R.layout.item_nde_health_ware);
      sKeys.put("layout/item_new_schedule_manager_0", com.soldenia.doctor.worktable.R.layout.item_new_schedule_manager);
      sKeys.put("layout/item_tab_family_doctor_0", com.soldenia.doctor.worktable.R.layout.item_tab_family_doctor);
      sKeys.put("layout/item_tab_heart_rate_0", com.soldenia.doctor.worktable.R.layout.item_tab_heart_rate);
      sKeys.put("layout/item_tab_heart_rate_real_0", com.soldenia.doctor.worktable.R.layout.item_tab_heart_rate_real);
      sKeys.put("layout/item_wait_doctor_interact_0", com.soldenia.doctor.worktable.R.layout.item_wait_doctor_interact);
      sKeys.put("layout/item_ware_second_0", com.soldenia.doctor.worktable.R.layout.item_ware_second);
    }
  }
}
