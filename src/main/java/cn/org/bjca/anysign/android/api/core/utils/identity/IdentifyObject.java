/*
 * Plain mutable holder; only index is set by the constructor, and transId and status start null.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

/**
 * 一个签名位置的实名核验：签名序号、核验流水号与状态（SUCCESS 为已通过）。
 */
public class IdentifyObject {
    public int index;
    public String transId;
    public String status;

    public IdentifyObject(int index) {
        this.index = index;
    }
}
