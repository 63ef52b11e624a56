/*
 * Renders a record-and-medication card whose first line prefixes the patient's name with a gender
 * word. Diagnosis and chief complaint follow, and the drugs are joined with "、" when there are
 * any.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.BGInfo;

/** The chat card of BGInfo. */
public class BGViewBinder extends CardBinder<BGInfo> {
    /**
     * Fixed at construction, so every card this binder renders uses the same gender.
     */
    private final int gender;

    /** gender: the patient's, 1 male. */
    public BGViewBinder(int gender) {
        this.gender = gender;
    }

    @Override
    protected String title(BGInfo item) {
        return "病历及用药";
    }

    @Override
    protected String content(BGInfo item) {
        // Gender 1 gives "男 " and anything else gives "女 ". A null drug list drops the drug line,
        // while an empty list adds an empty line.
        return (gender == 1 ? "男 " : "女 ") + orEmpty(item.getPatientName()) + "\n诊断：" + orEmpty(item.getDiagnosis()) + "\n主诉：" + orEmpty(item.getMainSuit()) + (item.getDrugs() == null ? "" : "\n" + android.text.TextUtils.join("、", item.getDrugs()));
    }
}
