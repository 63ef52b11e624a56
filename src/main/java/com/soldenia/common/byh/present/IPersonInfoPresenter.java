/*
 * Other modules reach the login module's presenter through this interface, with no compile-time
 * link to its class.
 */
package com.soldenia.common.byh.present;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.soldenia.common.byh.view.IPersonInfoView;

/**
 * The doctor's personal information, served by the login module and found by type through
 * ARouter; it reports to the attached view.
 */
public interface IPersonInfoPresenter extends IProvider {
    void attachView(IPersonInfoView view);
}
