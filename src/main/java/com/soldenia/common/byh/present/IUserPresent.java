/*
 * Implemented by UserPresent, which tells an IModifyNameIdcardView once a response arrives.
 */
package com.soldenia.common.byh.present;

import com.soldenia.common.byh.entity.req.ReqWebBody;

/**
 * Writes the checked name and ID number to the doctor's account.
 */
public interface IUserPresent {
    void modifyNameAndIdcard(ReqWebBody reqWebBody);
}
