/*
 * Receives the whole service-package detail as one SerPkgDetailRes, which the implementing page
 * binds into its views.
 */
package com.soldenia.doctor.worktable.view.serpkg;

import com.soldenia.doctor.worktable.entity.res.SerPkgDetailRes;

/** The service-package detail page. */
public interface ISerPkgDetailView {
    void bindSerPkgDetailInfoViews(SerPkgDetailRes detailInfo);
}
