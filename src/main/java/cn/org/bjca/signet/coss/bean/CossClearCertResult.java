package cn.org.bjca.signet.coss.bean;

/**
 * 清除证书的结果。
 */
public class CossClearCertResult extends CossResultBase {
}
