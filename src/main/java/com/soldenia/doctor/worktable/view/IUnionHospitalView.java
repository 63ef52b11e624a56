/*
 * The contract is generic over the row type T, so the same list-page callback serves whatever
 * model a union-hospital row is built from.
 */
package com.soldenia.doctor.worktable.view;

import java.util.List;

/**
 * The union-hospital list page: a first page (isGetMore false) replaces the rows, a further page
 * is added below.
 */
public interface IUnionHospitalView<T> {
    void showList(boolean isGetMore, List<T> list);
}
