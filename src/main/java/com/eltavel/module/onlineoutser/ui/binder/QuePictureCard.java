/*
 * Renders a patient-picture card titled by its own title or a default, with the number of pictures
 * as its content.
 */
package com.eltavel.module.onlineoutser.ui.binder;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.QuePictureInfo;

/** The chat card of QuePictureInfo. */
public class QuePictureCard extends CardBinder<QuePictureInfo> {

    @Override
    protected String title(QuePictureInfo item) {
        return orEmpty(item.getTitle()).isEmpty() ? "患者图片" : item.getTitle();
    }

    @Override
    protected String content(QuePictureInfo item) {
        // A null picture list counts as 0, giving "共0张".
        return "共" + (item.getPictures() == null ? 0 : item.getPictures().size()) + "张";
    }
}
