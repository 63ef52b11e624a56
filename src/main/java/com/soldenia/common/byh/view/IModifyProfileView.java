/*
 * View callback told that a profile change was saved.
 */
package com.soldenia.common.byh.view;

public interface IModifyProfileView {
    void modifyProfileOk();
}
