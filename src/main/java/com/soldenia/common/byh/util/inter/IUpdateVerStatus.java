/*
 * Declares an ARouter provider service for refreshing the doctor's record and statuses. Callers
 * obtain the implementation through ARouter.
 */
package com.soldenia.common.byh.util.inter;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Refreshes the logged-in doctor's detail from the server and keeps it with VertifyDataUtil.
 */
public interface IUpdateVerStatus extends IProvider {
    /**
     * The outcome comes back through the callback, as success or as an error message.
     */
    void updateDocDetailInfo(Context context, OnUpdateDocDetailInfoCallback callback);

    /** Refreshes the doctor's certification status from the server and keeps it. */
    void updateVertifyStatus(Context context);

    /** Keeps the verification status that the entry about to open goes by. */
    void changeConsuStatus(Context context, int status);

    interface OnUpdateDocDetailInfoCallback {
        void updateDocDetailInfoOk();

        void updateDocDetailInfoErr(String msg);
    }
}
