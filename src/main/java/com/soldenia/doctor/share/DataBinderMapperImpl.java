package com.soldenia.doctor.share;

/**
 * The data binding mapper of the com.soldenia.doctor.share module, which the feature modules' mappers collect. No
 * layout of this module in the tree is data-bound, so, like the adapters library's mapper, it maps
 * none and knows only _all.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
