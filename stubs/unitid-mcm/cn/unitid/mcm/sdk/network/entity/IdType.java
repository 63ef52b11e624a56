/*
 * Stand-in for the UniTrust mobile certificate SDK (cn.unitid.mcm), which no registry serves.
 */
package cn.unitid.mcm.sdk.network.entity;

public enum IdType {
    /** 身份证 */
    ID
}
