/*
 * Stand-in for Tencent IM's TIMConversationType (com.tencent.imsdk, v4 API), which no registry
 * serves.
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid,
    C2C,
    Group,
    System
}
