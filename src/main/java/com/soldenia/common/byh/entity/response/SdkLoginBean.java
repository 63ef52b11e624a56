/*
 * Pairs the IM account with its signature as two mutable strings that start null; nothing here
 * checks that the signature fits the account.
 */
package com.soldenia.common.byh.entity.response;

/**
 * The IM account and signature that a login hands out.
 */
public class SdkLoginBean {
    private String thirdSdkAccount;
    private String sig;

    public String getThirdSdkAccount() {
        return thirdSdkAccount;
    }

    public void setThirdSdkAccount(String thirdSdkAccount) {
        this.thirdSdkAccount = thirdSdkAccount;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
