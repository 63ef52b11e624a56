package com.soldenia.common.byh.view;

public interface IModifySpecialityView {
    void modifySpecialityOk();
}
