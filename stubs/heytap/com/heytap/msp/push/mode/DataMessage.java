/*
 * Stand-in for OPPO push's DataMessage (com.heytap.msp.push.mode), which no registry serves: a
 * pass-through message with its id, title and content.
 */
package com.heytap.msp.push.mode;

public class DataMessage {
    private String messageID;
    private String title;
    private String content;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
