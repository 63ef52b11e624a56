/*
 * View callback told that a name and ID-card change succeeded.
 */
package com.soldenia.common.byh.view;

public interface IModifyNameIdcardView {
    void modifyNameIdcardSuccess();
}
