/*
 * Unlike the providers beside it, this interface does not extend ARouter's IProvider.
 */
package com.soldenia.common.byh.service;

import com.soldenia.common.byh.event.HttpLoadCallback;

/**
 * A provider that loads its data over HTTP and reports the load to the registered page.
 */
public interface BaseHttpLoadProvider {
    void registerHttpLoad(HttpLoadCallback callback);
}
