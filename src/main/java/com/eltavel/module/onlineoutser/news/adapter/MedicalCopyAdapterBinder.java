/*
 * Shows a MediaCopyBean as a chat card with no tap action.
 */
package com.eltavel.module.onlineoutser.news.adapter;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.news.entity.MediaCopyBean;

/** The chat card of MediaCopyBean. */
public class MedicalCopyAdapterBinder extends CardBinder<MediaCopyBean> {

    @Override
    protected String title(MediaCopyBean item) {
        // A null or empty title falls back to the fixed 病历副本 label.
        return orEmpty(item.getTitle()).isEmpty() ? "病历副本" : item.getTitle();
    }

    @Override
    protected String content(MediaCopyBean item) {
        return orEmpty(item.getContent());
    }
}
