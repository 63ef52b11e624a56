/*
 * Both calls take the installed versionCode and an ICheckAgent from the ezy.boost.update library,
 * which receives the update that is found.
 */
package com.soldenia.common.byh.present;

import ezy.boost.update.ICheckAgent;

/**
 * The app-update check: checkUpdate at start (silent), clickCheckUpdate from the settings
 * (toasts when the installed version is the newest). Both hand the result to the agent.
 */
public interface IUpdatePresenter {
    void checkUpdate(ICheckAgent iCheckAgent, int versionCode);

    void clickCheckUpdate(ICheckAgent iCheckAgent, int versionCode);
}
