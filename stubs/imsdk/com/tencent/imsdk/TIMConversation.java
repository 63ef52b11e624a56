/*
 * Stand-in for Tencent IM's TIMConversation (com.tencent.imsdk, v4 API), which no registry serves:
 * one user's chat with a peer (a user or a group), with its messages in the order they came.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public synchronized long getUnreadMessageNum() {
        long unread = 0;
        for (TIMMessage message : messages) {
            if (!message.isSelf() && !message.isRead()) {
                unread++;
            }
        }
        return unread;
    }

    public synchronized TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, msg, callback);
    }

    /** Marks the messages up to lastRead as read; all of them when lastRead is null. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callback) {
        synchronized (this) {
            int end = messages.size();
            if (lastRead != null) {
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgId().equals(lastRead.getMsgId())) {
                        end = i + 1;
                        break;
                    }
                }
            }
            for (int i = 0; i < end; i++) {
                messages.get(i).markRead();
            }
        }
        TIMManager.getInstance().succeed(callback);
    }

    String getOwner() {
        return owner;
    }

    synchronized void add(TIMMessage message) {
        messages.add(message);
    }
}
