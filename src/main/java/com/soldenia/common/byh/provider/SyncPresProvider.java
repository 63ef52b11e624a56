/*
 * The one call returns nothing, so callers learn no outcome from it.
 */
package com.soldenia.common.byh.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Syncs the hospital's prescription of a visit (its clinic code) into the platform, for the
 * modules that cannot see the prescription module.
 */
public interface SyncPresProvider extends IProvider {
    void sync(String id);
}
