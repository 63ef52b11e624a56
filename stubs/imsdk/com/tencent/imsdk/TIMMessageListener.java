/*
 * Stand-in for Tencent IM's TIMMessageListener (com.tencent.imsdk, v4 API), which no registry
 * serves: told of the messages that reach the logged-in user.
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
