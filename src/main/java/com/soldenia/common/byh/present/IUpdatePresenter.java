package com.soldenia.common.byh.present;

import ezy.boost.update.ICheckAgent;

/**
 * Checks for a newer app version and hands the result to the update agent: silently at start,
 * or on the user's request.
 */
public interface IUpdatePresenter {
    void checkUpdate(ICheckAgent iCheckAgent, int versionCode);

    void clickCheckUpdate(ICheckAgent iCheckAgent, int versionCode);
}
