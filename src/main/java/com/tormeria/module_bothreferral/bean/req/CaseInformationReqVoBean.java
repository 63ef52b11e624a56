/*
 * Holds the case-record section of a referral request; later changes to the list passed to setUrls
 * also show here.
 */
package com.tormeria.module_bothreferral.bean.req;

import java.util.List;

/**
 * 转诊申请单的病历资料：上传后的图片地址和说明
 */
public class CaseInformationReqVoBean {
    private List<String> urls;
    private String description;

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
