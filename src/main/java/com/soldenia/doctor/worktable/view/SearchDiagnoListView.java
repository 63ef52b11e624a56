/*
 * Receives one SearchDiagnoRes for each completed diagnosis search, which the implementing screen
 * binds into its result list.
 */
package com.soldenia.doctor.worktable.view;

import com.soldenia.doctor.worktable.entity.res.SearchDiagnoRes;

/**
 * Shows the diagnoses found by a search.
 */
public interface SearchDiagnoListView {
    void bindSearchList(SearchDiagnoRes searchData);
}
