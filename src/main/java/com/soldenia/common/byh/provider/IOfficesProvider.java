/*
 * ARouter service that fetches office status and uploads a local image, returning the image URL
 * through ImageUrlCallBack.
 */
package com.soldenia.common.byh.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IOfficesProvider extends IProvider {
    interface ImageUrlCallBack {
        void callBack(String url);
    }

    void getdoctorofficestatus();//获取诊疗状态

    void uploadImageToOSS(String filePath, ImageUrlCallBack callBack);//上传
}
