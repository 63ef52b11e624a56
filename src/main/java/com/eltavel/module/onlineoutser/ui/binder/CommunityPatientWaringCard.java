/*
 * Renders a warning card with its title, or "预警" when the title is empty, and its content.
 */
package com.eltavel.module.onlineoutser.ui.binder;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.CommunityWarnBindData;

/** The chat card of CommunityWarnBindData. */
public class CommunityPatientWaringCard extends CardBinder<CommunityWarnBindData> {

    @Override
    protected String title(CommunityWarnBindData item) {
        // The fixed title is used when orEmpty yields an empty title.
        return orEmpty(item.getTitle()).isEmpty() ? "预警" : item.getTitle();
    }

    @Override
    protected String content(CommunityWarnBindData item) {
        return orEmpty(item.getContent());
    }
}
