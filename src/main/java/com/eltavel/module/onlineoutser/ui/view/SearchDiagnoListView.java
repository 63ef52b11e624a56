/*
 * The view callbacks of diagnosis search: the found results, and a flag passed as a string.
 */
package com.eltavel.module.onlineoutser.ui.view;

import com.eltavel.module.onlineoutser.data.res.SearchDiagnoRes;
import com.soldenia.common.base.rmvp.IView;

/**
 * Shows the diagnoses found by a search, and whether the consultation's prescription already
 * fixes the diagnoses ("1").
 */
public interface SearchDiagnoListView extends IView {
    void bindSearchList(SearchDiagnoRes searchData);

    /**
     * The flag arrives as a string; per the type's comment, "1" means the prescription already
     * fixes the diagnoses.
     */
    void isPresionView(String show);
}
