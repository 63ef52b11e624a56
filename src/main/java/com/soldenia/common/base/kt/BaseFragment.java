package com.soldenia.common.base.kt;

import com.soldenia.common.byh.NewBaseFragment;

/**
 * The base page under the name the Kotlin-era pages use; it is NewBaseFragment.
 */
public abstract class BaseFragment extends NewBaseFragment {
}
