/*
 * Renders a health-record card with its title, or "健康档案" when the title is empty, and its content.
 */
package com.eltavel.module.onlineoutser.ui.binder;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.CommunityHealthBindData;

/** The chat card of CommunityHealthBindData. */
public class CommunityPatientHealthCard extends CardBinder<CommunityHealthBindData> {

    @Override
    protected String title(CommunityHealthBindData item) {
        // The fixed title is used when orEmpty yields an empty title.
        return orEmpty(item.getTitle()).isEmpty() ? "健康档案" : item.getTitle();
    }

    @Override
    protected String content(CommunityHealthBindData item) {
        return orEmpty(item.getContent());
    }
}
