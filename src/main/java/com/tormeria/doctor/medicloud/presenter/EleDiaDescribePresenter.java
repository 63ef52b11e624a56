package com.tormeria.doctor.medicloud.presenter;

import com.tormeria.doctor.medicloud.model.MainModel;
import com.tormeria.doctor.medicloud.v.EleDiaDescribeView;
import com.soldenia.common.base.rmvp.BasePresenter;

/**
 * Presenter of the diagnosis description screen, which keeps its text locally and asks the
 * backend nothing.
 */
public class EleDiaDescribePresenter extends BasePresenter<EleDiaDescribeView, MainModel> {
}
