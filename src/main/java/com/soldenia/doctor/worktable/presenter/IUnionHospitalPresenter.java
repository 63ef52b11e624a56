/*
 * isGetMore asks for the next page; false starts again from the first.
 */
package com.soldenia.doctor.worktable.presenter;

/**
 * Pages through the union hospitals whose name holds the search text.
 */
public interface IUnionHospitalPresenter {
    void getUnionHospitalList(boolean isGetMore, String hospitalName);
}
