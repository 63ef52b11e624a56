/*
 * Shows a MedicalRecordProps as a chat card and forwards taps to the listener given at
 * construction, passing only the item's type.
 */
package com.eltavel.module.onlineoutser.news.adapter;

import android.view.View;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordProps;

/** The chat card of a record or prescription sent; a tap asks the chat to open its detail. */
public class MedicalRecordAdapterBinder extends CardBinder<MedicalRecordProps> {

    public interface OnRecordClick {
        void onClick(int type);
    }

    private final OnRecordClick listener;

    public MedicalRecordAdapterBinder(OnRecordClick listener) {
        this.listener = listener;
    }

    @Override
    protected String title(MedicalRecordProps item) {
        // Only a null title falls back: type 2 gives 处方 and any other type gives 病历. An empty
        // title stays empty.
        return item.getTitle() != null ? item.getTitle() : item.getType() == 2 ? "处方" : "病历";
    }

    @Override
    protected String content(MedicalRecordProps item) {
        return orEmpty(item.getContent());
    }

    @Override
    protected void onClick(View view, MedicalRecordProps item) {
        // A null listener makes taps do nothing.
        if (listener != null) listener.onClick(item.getType());
    }
}
