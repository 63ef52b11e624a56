/*
 * Renders a check or inspection card, titled by its type, with the item names joined by "、".
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.CheckInspectInfo;

/** The chat card of CheckInspectInfo. */
public class CheckInspectCardBinder extends CardBinder<CheckInspectInfo> {

    @Override
    protected String title(CheckInspectInfo item) {
        // The fixed title is used when orEmpty yields an empty type.
        return orEmpty(item.getType()).isEmpty() ? "检查检验单" : item.getType();
    }

    @Override
    protected String content(CheckInspectInfo item) {
        // A null name list leaves the content empty.
        return item.getItemNames() == null ? "" : android.text.TextUtils.join("、", item.getItemNames());
    }
}
