/*
 * Found through ARouter by its route, so callers never link to the code that implements it.
 */
package com.soldenia.common.byh.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Opens the prescription detail of a review on the logged-in HT platform, from the page given
 * (route /LibComonByh/Provide/CreateProvide/).
 */
public interface CreateProvide extends IProvider {
    void start_1(SupportFragment fragment, String mainId, String from);
}
