/*
 * Method value passed to cossSetSignatureImage.
 */
package cn.org.bjca.signet.coss.enums;

/**
 * 设置签名图片的方式。
 */
public enum SetSignImgType {
    SET_HANDWRITING
}
