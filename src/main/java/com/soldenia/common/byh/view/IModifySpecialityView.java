/*
 * View callback told that a speciality change or a personal-information save succeeded.
 */
package com.soldenia.common.byh.view;

public interface IModifySpecialityView {
    void modifySpecialityOk();

    /** A personal-information save succeeded; res is the server's answer. */
    void onSucress(String res);
}
