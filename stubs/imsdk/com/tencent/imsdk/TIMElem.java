/*
 * Stand-in for Tencent IM's TIMElem (com.tencent.imsdk, v4 API), which no registry serves: one
 * part of a message.
 */
package com.tencent.imsdk;

public abstract class TIMElem {
}
