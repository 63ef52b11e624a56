/*
 * Stand-in for Tencent IM's TIMMessage (com.tencent.imsdk, v4 API), which no registry serves: a
 * message of elements. Sending gives it its id, sender, time and conversation.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId = "";
    private String sender = "";
    private long timestamp = System.currentTimeMillis() / 1000;
    private boolean self = true;
    private boolean read = true;
    private TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return self;
    }

    public synchronized boolean isRead() {
        return read;
    }

    public String getSender() {
        return sender;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    void sent(String msgId, String sender, long timestamp, TIMConversation conversation) {
        this.msgId = msgId;
        this.sender = sender;
        this.timestamp = timestamp;
        this.conversation = conversation;
        this.self = true;
        this.read = true;
    }

    /** The same message as the recipient keeps it in its own conversation, not read yet. */
    TIMMessage receivedCopy(TIMConversation recipientConversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.msgId = msgId;
        copy.sender = sender;
        copy.timestamp = timestamp;
        copy.conversation = recipientConversation;
        copy.self = false;
        copy.read = false;
        return copy;
    }

    synchronized void markRead() {
        read = true;
    }
}
