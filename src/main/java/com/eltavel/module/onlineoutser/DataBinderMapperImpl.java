/*
 * Resolves data-binding objects for the 23 layouts of this module in two steps. A layout resource
 * id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a private index from 1 to 23. The
 * root view's tag string is then checked against the expected "layout/<name>_0" form before the
 * matching binding class is built. getLayoutId runs the reverse direction, from tag string to
 * resource id, through InnerLayoutIdLookup, and convertBrIdToString turns numeric binding-variable
 * ids into names through InnerBrLookup. collectDependencies returns the mappers of other modules
 * for the data binding framework to consult alongside this one.
 */
package com.eltavel.module.onlineoutser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltavel.module.onlineoutser.databinding.ActivityHistoryPrescriptionDetailBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ActivityHospitalRecordDetailBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ActivityImRecommendArticleBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ActivityImRecommendDoctorsBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ActivityImRecommendServiceBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ActivityNewCheckReportDetailBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ActivityNewInspectDetailBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ActivityOnlineChattingWaringBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemArticleCardBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemAssistantPatientChatBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemHistoryDoctorRecommendBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemHistoryPresciptionDrugBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemHistoryPrescriptionBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemImRecommendArticleBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemImRecommendBindviewBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemPatientFormBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemRecommendDoctorsBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemRecommendDoctorsHistoryBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemSleepHosptialHistoryBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemSpeedBuyTablayoutDBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemSpeedBuyTablayoutDdBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemSpeedBuyTablayoutDddBindingImpl;
import com.eltavel.module.onlineoutser.databinding.ItemSubSleepHospitalHistoryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every table is static and filled during class initialization, so
 * instances can be created freely and share the same tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Private indexes run from 1 to 23 without gaps, one per layout. 0 stays unused because
   * SparseIntArray.get returns 0 for a missing key, which getDataBinder reads as a layout outside
   * this module. A new layout needs a fresh index, a put below, a switch case and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYHISTORYPRESCRIPTIONDETAIL = 1;

  private static final int LAYOUT_ACTIVITYHOSPITALRECORDDETAIL = 2;

  private static final int LAYOUT_ACTIVITYIMRECOMMENDARTICLE = 3;

  private static final int LAYOUT_ACTIVITYIMRECOMMENDDOCTORS = 4;

  private static final int LAYOUT_ACTIVITYIMRECOMMENDSERVICE = 5;

  private static final int LAYOUT_ACTIVITYNEWCHECKREPORTDETAIL = 6;

  private static final int LAYOUT_ACTIVITYNEWINSPECTDETAIL = 7;

  private static final int LAYOUT_ACTIVITYONLINECHATTINGWARING = 8;

  private static final int LAYOUT_ITEMARTICLECARD = 9;

  private static final int LAYOUT_ITEMASSISTANTPATIENTCHAT = 10;

  private static final int LAYOUT_ITEMHISTORYDOCTORRECOMMEND = 11;

  private static final int LAYOUT_ITEMHISTORYPRESCIPTIONDRUG = 12;

  private static final int LAYOUT_ITEMHISTORYPRESCRIPTION = 13;

  private static final int LAYOUT_ITEMIMRECOMMENDARTICLE = 14;

  private static final int LAYOUT_ITEMIMRECOMMENDBINDVIEW = 15;

  private static final int LAYOUT_ITEMPATIENTFORM = 16;

  private static final int LAYOUT_ITEMRECOMMENDDOCTORS = 17;

  private static final int LAYOUT_ITEMRECOMMENDDOCTORSHISTORY = 18;

  private static final int LAYOUT_ITEMSLEEPHOSPTIALHISTORY = 19;

  private static final int LAYOUT_ITEMSPEEDBUYTABLAYOUTD = 20;

  private static final int LAYOUT_ITEMSPEEDBUYTABLAYOUTDD = 21;

  private static final int LAYOUT_ITEMSPEEDBUYTABLAYOUTDDD = 22;

  private static final int LAYOUT_ITEMSUBSLEEPHOSPITALHISTORY = 23;

  /**
   * Keyed by R.layout resource id and valued by the private index; the initial capacity of 23
   * matches the 23 puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each put ties one resource id to its index. A layout left out here is never bound by
    // getDataBinder even if its switch case exists, because the lookup yields 0 and the method
    // returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history_prescription_detail, LAYOUT_ACTIVITYHISTORYPRESCRIPTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hospital_record_detail, LAYOUT_ACTIVITYHOSPITALRECORDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_im_recommend_article, LAYOUT_ACTIVITYIMRECOMMENDARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_im_recommend_doctors, LAYOUT_ACTIVITYIMRECOMMENDDOCTORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_im_recommend_service, LAYOUT_ACTIVITYIMRECOMMENDSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_check_report_detail, LAYOUT_ACTIVITYNEWCHECKREPORTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_inspect_detail, LAYOUT_ACTIVITYNEWINSPECTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_online_chatting_waring, LAYOUT_ACTIVITYONLINECHATTINGWARING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_article_card, LAYOUT_ITEMARTICLECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_assistant_patient_chat, LAYOUT_ITEMASSISTANTPATIENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_doctor_recommend, LAYOUT_ITEMHISTORYDOCTORRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_presciption_drug, LAYOUT_ITEMHISTORYPRESCIPTIONDRUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_prescription, LAYOUT_ITEMHISTORYPRESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_im_recommend_article, LAYOUT_ITEMIMRECOMMENDARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_im_recommend_bindview, LAYOUT_ITEMIMRECOMMENDBINDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_patient_form, LAYOUT_ITEMPATIENTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recommend_doctors, LAYOUT_ITEMRECOMMENDDOCTORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recommend_doctors_history, LAYOUT_ITEMRECOMMENDDOCTORSHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sleep_hosptial_history, LAYOUT_ITEMSLEEPHOSPTIALHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_speed_buy_tablayout_d, LAYOUT_ITEMSPEEDBUYTABLAYOUTD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_speed_buy_tablayout_dd, LAYOUT_ITEMSPEEDBUYTABLAYOUTDD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_speed_buy_tablayout_ddd, LAYOUT_ITEMSPEEDBUYTABLAYOUTDDD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sub_sleep_hospital_history, LAYOUT_ITEMSUBSLEEPHOSPITALHISTORY);
  }

  /**
   * Builds the binding for one inflated root view. Example: for R.layout.item_patient_form the
   * lookup gives 16, and a root tag of "layout/item_patient_form_0" yields
   * ItemPatientFormBindingImpl. Any other tag on that view throws IllegalArgumentException naming
   * the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids, including ids of other modules, map to 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this module owns, so a foreign view without a tag still
      // reaches the null return instead of an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag fails with a plain RuntimeException, which is separate from the
        // IllegalArgumentException thrown below when a tag is present but does not match.
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so no case falls into the next. The lookup
      // holds only the values 1 to 23, so every reachable index has a case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHISTORYPRESCRIPTIONDETAIL: {
          // The "_0" suffix is part of the expected text. equals is called on the literal, so a
          // tag that is not a String simply fails the comparison rather than raising a
          // ClassCastException.
          if("layout/activity_history_prescription_detail_0".equals(tag)) {
            return new ActivityHistoryPrescriptionDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_prescription_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOSPITALRECORDDETAIL: {
          if("layout/activity_hospital_record_detail_0".equals(tag)) {
            return new ActivityHospitalRecordDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hospital_record_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMRECOMMENDARTICLE: {
          if("layout/activity_im_recommend_article_0".equals(tag)) {
            return new ActivityImRecommendArticleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_im_recommend_article is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMRECOMMENDDOCTORS: {
          if("layout/activity_im_recommend_doctors_0".equals(tag)) {
            return new ActivityImRecommendDoctorsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_im_recommend_doctors is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMRECOMMENDSERVICE: {
          if("layout/activity_im_recommend_service_0".equals(tag)) {
            return new ActivityImRecommendServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_im_recommend_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWCHECKREPORTDETAIL: {
          if("layout/activity_new_check_report_detail_0".equals(tag)) {
            return new ActivityNewCheckReportDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_check_report_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWINSPECTDETAIL: {
          if("layout/activity_new_inspect_detail_0".equals(tag)) {
            return new ActivityNewInspectDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_inspect_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONLINECHATTINGWARING: {
          if("layout/activity_online_chatting_waring_0".equals(tag)) {
            return new ActivityOnlineChattingWaringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_online_chatting_waring is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMARTICLECARD: {
          if("layout/item_article_card_0".equals(tag)) {
            return new ItemArticleCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_article_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMASSISTANTPATIENTCHAT: {
          if("layout/item_assistant_patient_chat_0".equals(tag)) {
            return new ItemAssistantPatientChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_assistant_patient_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYDOCTORRECOMMEND: {
          if("layout/item_history_doctor_recommend_0".equals(tag)) {
            return new ItemHistoryDoctorRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_doctor_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYPRESCIPTIONDRUG: {
          if("layout/item_history_presciption_drug_0".equals(tag)) {
            return new ItemHistoryPresciptionDrugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_presciption_drug is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYPRESCRIPTION: {
          if("layout/item_history_prescription_0".equals(tag)) {
            return new ItemHistoryPrescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_prescription is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMRECOMMENDARTICLE: {
          if("layout/item_im_recommend_article_0".equals(tag)) {
            return new ItemImRecommendArticleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_recommend_article is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMRECOMMENDBINDVIEW: {
          if("layout/item_im_recommend_bindview_0".equals(tag)) {
            return new ItemImRecommendBindviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_recommend_bindview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPATIENTFORM: {
          if("layout/item_patient_form_0".equals(tag)) {
            return new ItemPatientFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_patient_form is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECOMMENDDOCTORS: {
          if("layout/item_recommend_doctors_0".equals(tag)) {
            return new ItemRecommendDoctorsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend_doctors is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECOMMENDDOCTORSHISTORY: {
          if("layout/item_recommend_doctors_history_0".equals(tag)) {
            return new ItemRecommendDoctorsHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend_doctors_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSLEEPHOSPTIALHISTORY: {
          if("layout/item_sleep_hosptial_history_0".equals(tag)) {
            return new ItemSleepHosptialHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sleep_hosptial_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPEEDBUYTABLAYOUTD: {
          if("layout/item_speed_buy_tablayout_d_0".equals(tag)) {
            return new ItemSpeedBuyTablayoutDBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_speed_buy_tablayout_d is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPEEDBUYTABLAYOUTDD: {
          if("layout/item_speed_buy_tablayout_dd_0".equals(tag)) {
            return new ItemSpeedBuyTablayoutDdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_speed_buy_tablayout_dd is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPEEDBUYTABLAYOUTDDD: {
          if("layout/item_speed_buy_tablayout_ddd_0".equals(tag)) {
            return new ItemSpeedBuyTablayoutDddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_speed_buy_tablayout_ddd is invalid. Received: " + tag);
        }
        // The highest index, 23, which is also the capacity given to both lookup tables.
        case  LAYOUT_ITEMSUBSLEEPHOSPITALHISTORY: {
          if("layout/item_sub_sleep_hospital_history_0".equals(tag)) {
            return new ItemSubSleepHospitalHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_sleep_hospital_history is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every known index
    // returns or throws inside the switch.
    return null;
  }

  /**
   * Variant for a layout whose root is several views. Null or empty input returns null at once.
   * For a layout of this module, only the first view's tag is checked, and after that check the
   * method returns null in every case, so none of the 23 layouts gets a binding through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method; a result of 0 skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag, so callers cannot tell the two cases
    // apart.
    if (tag == null) {
      return 0;
    }
    // The first call here triggers the static initializer of InnerLayoutIdLookup, so the map is
    // built on first lookup rather than when this class loads. Example:
    // "layout/item_sub_sleep_hospital_history_0" returns R.layout.item_sub_sleep_hospital_history.
    // A tag without the "_0" suffix is not a key and returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which is turned into 0 here instead of being unboxed into a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 14 are known, and 11, for example, gives "viewModel". Any other id gives null from
    // SparseArray.get, which is returned unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call, holding one new mapper per dependent module; the capacity of
   * 14 matches the 14 adds.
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
    result.add(new com.soldenia.doctor.live.DataBinderMapperImpl());
    result.add(new com.soldenia.dynamicview.DataBinderMapperImpl());
    result.add(new com.soldenia.push.DataBinderMapperImpl());
    result.add(new com.soldenia.util.DataBinderMapperImpl());
    result.add(new com.soldenia.widget.DataBinderMapperImpl());
    result.add(new ezy.boost.update.DataBinderMapperImpl());
    result.add(new me.yokeyword.indexablerecyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding-variable ids to names. The table sits in a nested holder, so it is built only
   * when convertBrIdToString first touches it. Ids run from 0 to 14 in alphabetical order of name,
   * with "_all" at 0.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 15 matches the 15 entries, ids 0 to 14.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "dataDetail");
      sKeys.put(3, "detail");
      sKeys.put(4, "dialog");
      sKeys.put(5, "fzData");
      sKeys.put(6, "ghData");
      sKeys.put(7, "itemData");
      sKeys.put(8, "name");
      sKeys.put(9, "serviceType");
      sKeys.put(10, "title");
      sKeys.put(11, "viewModel");
      sKeys.put(12, "vm");
      sKeys.put(13, "ycData");
      sKeys.put(14, "zxData");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder. Each key is the same literal tested in the
   * matching switch case, and each value is the resource id put into INTERNAL_LAYOUT_ID_LOOKUP. A
   * tag resolved here and passed back through getDataBinder therefore lands on its own case.
   * Renaming a layout means changing its string in both places.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      sKeys.put("layout/activity_history_prescription_detail_0", R.layout.activity_history_prescription_detail);
      sKeys.put("layout/activity_hospital_record_detail_0", R.layout.activity_hospital_record_detail);
      sKeys.put("layout/activity_im_recommend_article_0", R.layout.activity_im_recommend_article);
      sKeys.put("layout/activity_im_recommend_doctors_0", R.layout.activity_im_recommend_doctors);
      sKeys.put("layout/activity_im_recommend_service_0", R.layout.activity_im_recommend_service);
      sKeys.put("layout/activity_new_check_report_detail_0", R.layout.activity_new_check_report_detail);
      sKeys.put("layout/activity_new_inspect_detail_0", R.layout.activity_new_inspect_detail);
      sKeys.put("layout/activity_online_chatting_waring_0", R.layout.activity_online_chatting_waring);
      sKeys.put("layout/item_article_card_0", R.layout.item_article_card);
      sKeys.put("layout/item_assistant_patient_chat_0", R.layout.item_assistant_patient_chat);
      sKeys.put("layout/item_history_doctor_recommend_0", R.layout.item_history_doctor_recommend);
      sKeys.put("layout/item_history_presciption_drug_0", R.layout.item_history_presciption_drug);
      sKeys.put("layout/item_history_prescription_0", R.layout.item_history_prescription);
      sKeys.put("layout/item_im_recommend_article_0", R.layout.item_im_recommend_article);
      sKeys.put("layout/item_im_recommend_bindview_0", R.layout.item_im_recommend_bindview);
      sKeys.put("layout/item_patient_form_0", R.layout.item_patient_form);
      sKeys.put("layout/item_recommend_doctors_0", R.layout.item_recommend_doctors);
      sKeys.put("layout/item_recommend_doctors_history_0", R.layout.item_recommend_doctors_history);
      sKeys.put("layout/item_sleep_hosptial_history_0", R.layout.item_sleep_hosptial_history);
      sKeys.put("layout/item_speed_buy_tablayout_d_0", R.layout.item_speed_buy_tablayout_d);
      sKeys.put("layout/item_speed_buy_tablayout_dd_0", R.layout.item_speed_buy_tablayout_dd);
      sKeys.put("layout/item_speed_buy_tablayout_ddd_0", R.layout.item_speed_buy_tablayout_ddd);
      sKeys.put("layout/item_sub_sleep_hospital_history_0", R.layout.item_sub_sleep_hospital_history);
    }
  }
}
