/*
 * Read-only: there are no setters or constructor, so every field stays null unless a parser writes
 * it directly.
 */
package com.soldenia.common.byh.entity.v2;

/**
 * One notice of the message list: its title, text and send time, the business extras as a JSON
 * text (businessCode, orderType, mainId, admId, jskfFlag...) and the order it is about.
 */
public class PushNoticeEntity {
    private String title;
    private String content;
    private String sendTime;
    /**
     * The extras stay JSON text; a reader must parse them to get businessCode or admId, and a null
     * here leaves nothing to parse.
     */
    private String extraStr;
    private PushOrderEntity pushOrderEntity;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public PushOrderEntity getPushOrderEntity() {
        return pushOrderEntity;
    }
}
