/*
 * View callback given the entity of a successful name and ID-card verification.
 */
package com.soldenia.common.byh.view;

import com.soldenia.common.byh.entity.VertifyIDCardEntity;

public interface IVerNameByIdcardView {
    void vertifySuccess(VertifyIDCardEntity entity);
}
