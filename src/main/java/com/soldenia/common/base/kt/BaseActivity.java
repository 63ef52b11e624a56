package com.soldenia.common.base.kt;

import com.soldenia.common.byh.NewBaseActivity;

/**
 * The base screen under the name the Kotlin-era screens use; it is NewBaseActivity.
 */
public abstract class BaseActivity extends NewBaseActivity {
}
