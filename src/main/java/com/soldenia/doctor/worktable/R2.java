/*
 * Maps each view id that this module's ButterKnife bindings name onto the R.id value of the same
 * name.
 */
package com.soldenia.doctor.worktable;

/**
 * The ids that the ButterKnife-bound pages of this module name through R2 (ButterKnife's
 * constant copy of R for library modules).
 */
public final class R2 {
    public static final class id {
        public static final int vTabLayout = R.id.vTabLayout;
        public static final int vViewPager = R.id.vViewPager;
        public static final int vSearchEdtView = R.id.vSearchEdtView;
    }
}
