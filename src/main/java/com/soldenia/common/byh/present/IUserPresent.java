package com.soldenia.common.byh.present;

import com.soldenia.common.byh.entity.req.ReqWebBody;

/**
 * Changes the doctor's account data: the real name together with the ID number.
 */
public interface IUserPresent {
    void modifyNameAndIdcard(ReqWebBody reqWebBody);
}
