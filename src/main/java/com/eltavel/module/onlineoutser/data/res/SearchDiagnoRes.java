package com.eltavel.module.onlineoutser.data.res;

/**
 * A page of diagnoses found by a search: the same answer as the worktable's diagnosis search.
 */
public class SearchDiagnoRes extends com.soldenia.doctor.worktable.entity.res.SearchDiagnoRes {
}
