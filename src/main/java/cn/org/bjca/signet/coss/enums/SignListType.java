/*
 * Task list type carried in SignListInfo.
 */
package cn.org.bjca.signet.coss.enums;

/**
 * 签名任务列表的类型；UNSIGN 不按状态筛选。
 */
public enum SignListType {
    UNSIGN,
    SIGNED
}
