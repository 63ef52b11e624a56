/*
 * init does nothing. attachView keeps only the last view given, replacing any earlier one.
 */
package com.eltavel.module.verlogin.present;

import android.content.Context;

import com.soldenia.common.byh.present.IPersonInfoPresenter;
import com.soldenia.common.byh.view.IPersonInfoView;

/**
 * The login module's personal-information presenter, found by type through ARouter
 * (IPersonInfoPresenter): it keeps the personal-information view that reports go to.
 */
public class PersonInfoPresenter implements IPersonInfoPresenter {
    /**
     * Null until attachView runs.
     */
    private IPersonInfoView view;

    @Override
    public void init(Context context) {
    }

    @Override
    public void attachView(IPersonInfoView view) {
        this.view = view;
    }
}
