package com.soldenia.common.byh.provider;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Maps a received push message (route /AppRouter/app/intent/AppIntentProvider) to the Intent of
 * the screen it concerns; null when the message is not one it handles.
 */
public interface AppIntentProvider extends IProvider {
    Intent getAppIntent(Object pushObj);
}
