/*
 * A DiagnoseTableView with no state of its own; DynamicFactory builds it for titleType 51, and the
 * screen receives its starting value through setOnNewTableListener.
 */
package com.soldenia.dynamicview;

import android.content.Context;

import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity;

/**
 * The form's Western diagnosis (titleType 51) field.
 */
public class NewTableView extends DiagnoseTableView {

    public interface OnNewTableListener {
        /** Gets the value the field starts with (the diagnoses' JSON). */
        void init(Object value);
    }

    public NewTableView(Context context, PatGetMedTemplateResEntity entity) {
        super(context, entity);
    }

    public void setOnNewTableListener(OnNewTableListener listener) {
        // Calls the listener at once, and only when a starting value exists.
        initValue(listener::init);
    }
}
