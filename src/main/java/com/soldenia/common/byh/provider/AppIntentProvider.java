/*
 * Lets library code get a push's screen from the app module without a compile-time link to it.
 */
package com.soldenia.common.byh.provider;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The screen a received push opens (served by the app module at
 * /AppRouter/app/intent/AppIntentProvider): the Intent for the push object, or null when the
 * object is not a push it knows.
 */
public interface AppIntentProvider extends IProvider {
    /**
     * pushObj arrives as Object, so implementers test its type themselves.
     */
    Intent getAppIntent(Object pushObj);
}
