/*
 * Room row and parser for one push message. parse() turns an incoming UMessage into an unsaved,
 * unread row, copying its extra values by name, its title and text, and the local receive time.
 * The getter and setter pairs are how Room reads and writes the private fields, and DB_Impl's
 * by_push table has one column per field.
 */
package com.soldenia.common.byh.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * 推送消息: one push as kept in the local table by_push. The fields are the push's extra values of
 * the same names (pushKey marks the business object, so a newer push replaces the older one of
 * the same key); title and content are the notification's; isRead is 1 once read.
 */
@Entity(tableName = "by_push")
public class ByPushEntity {
    /**
     * With autoGenerate, an id of 0 lets the insert assign the next id; parse() only sets it when
     * the push carries a numeric id.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * Kept as text, as the extras arrive; userId and admId are not parsed into numbers.
     */
    private String busMsgId;
    private String pushKey;
    private String pushCode;
    private String notifyType;
    private String actionCode;
    private String businessType;
    private String businessExtend;
    private String userId;
    private String sdkAccount;
    private String admId;
    private String followupPlanOrderDetailId;
    private String formName;
    private String title;
    private String content;
    /**
     * Milliseconds since the epoch, taken when parse() runs rather than when the push was sent.
     */
    private long createTime;
    /**
     * 0 means unread, which every new row has by default.
     */
    private int isRead;

    /**
     * The push of a Umeng message: its extra values, its title and text, received now and unread.
     */
    public static ByPushEntity parse(UMessage msg) {
        ByPushEntity entity = new ByPushEntity();
        // Without extra values, only title, content and createTime are filled and every other
        // field stays null.
        Map<String, String> extra = msg.extra;
        if (extra != null) {
            entity.busMsgId = extra.get("busMsgId");
            entity.pushKey = extra.get("pushKey");
            entity.pushCode = extra.get("pushCode");
            entity.notifyType = extra.get("notifyType");
            entity.actionCode = extra.get("actionCode");
            entity.businessType = extra.get("businessType");
            entity.businessExtend = extra.get("businessExtend");
            entity.userId = extra.get("userId");
            entity.sdkAccount = extra.get("sdkAccount");
            entity.admId = extra.get("admId");
            entity.followupPlanOrderDetailId = extra.get("followupPlanOrderDetailId");
            entity.formName = extra.get("formName");
            String id = extra.get("id");
            // Only 1 to 18 plain digits are parsed, which always fits a long, so parseLong cannot
            // fail. "42" gives id 42, while "-1", "1e3" or a 19-digit value leaves 0, and the
            // database assigns the id.
            if (id != null && id.matches("\\d{1,18}")) {
                entity.id = Long.parseLong(id);
            }
        }
        // Title and text come from the message as received and may be null.
        entity.title = msg.title;
        entity.content = msg.text;
        entity.createTime = System.currentTimeMillis();
        return entity;
    }

    /**
     * Room maps each private field through its getter and setter of matching name, so renaming one
     * side breaks the mapping.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBusMsgId() {
        return busMsgId;
    }

    public void setBusMsgId(String busMsgId) {
        this.busMsgId = busMsgId;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public String getPushCode() {
        return pushCode;
    }

    public void setPushCode(String pushCode) {
        this.pushCode = pushCode;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessExtend() {
        return businessExtend;
    }

    public void setBusinessExtend(String businessExtend) {
        this.businessExtend = businessExtend;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkAccount() {
        return sdkAccount;
    }

    public void setSdkAccount(String sdkAccount) {
        this.sdkAccount = sdkAccount;
    }

    public String getAdmId() {
        return admId;
    }

    public void setAdmId(String admId) {
        this.admId = admId;
    }

    public String getFollowupPlanOrderDetailId() {
        return followupPlanOrderDetailId;
    }

    public void setFollowupPlanOrderDetailId(String followupPlanOrderDetailId) {
        this.followupPlanOrderDetailId = followupPlanOrderDetailId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        // Lists only the identifying fields and the read mark; content, createTime and the
        // remaining extras are left out.
        return "ByPushEntity{id=" + id + ", busMsgId=" + busMsgId + ", pushKey=" + pushKey + ", pushCode=" + pushCode
                + ", actionCode=" + actionCode + ", businessType=" + businessType + ", title=" + title + ", isRead=" + isRead + "}";
    }
}
