/*
 * Renders a patient-information card: name, gender and age joined by slashes, then the description
 * on a second line, each field passed through orEmpty.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.AssistantPatientBindData;

/** The chat card of AssistantPatientBindData. */
public class AssistantPatientCard extends CardBinder<AssistantPatientBindData> {

    @Override
    protected String title(AssistantPatientBindData item) {
        return "患者信息";
    }

    @Override
    protected String content(AssistantPatientBindData item) {
        return orEmpty(item.getPatientName()) + "/" + orEmpty(item.getGender()) + "/" + orEmpty(item.getAge()) + "\n" + orEmpty(item.getDescription());
    }
}
