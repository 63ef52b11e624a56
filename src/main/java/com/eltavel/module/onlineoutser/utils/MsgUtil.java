/*
 * Supplies the preview texts and the newest-first ordering used by the conversation lists. One
 * shared instance handles both. getMsgContent turns a message into its preview text. sortList
 * orders any item type through a TimeOf that reads each item's time.
 */
package com.eltavel.module.onlineoutser.utils;

import com.eltavel.module.onlineoutser.db.HytMessageType;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.im.view.list.MsgItemBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the conversation lists show of a message, and their order.
 */
public class MsgUtil {
    /**
     * One instance is created eagerly when the class loads.
     */
    private static final MsgUtil INSTANCE = new MsgUtil();

    public static MsgUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Supplies each item's time, so sortList needs no knowledge of the item type.
     */
    public interface TimeOf<T> {
        long time(T item);
    }

    /** The preview of a message: its text, or the kind of a picture, voice, video, file or card. */
    public String getMsgContent(HytMessage message) {
        HytMessageType type = message.getMessageType();
        // A message with no type is previewed like text, through MsgItemBinder.textOf.
        if (type == null || type == HytMessageType.TEXT || type == HytMessageType.System) {
            return MsgItemBinder.textOf(message);
        }
        switch (type) {
            case PICTURE:
                return "[图片]";
            case SOUND:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case FILE:
                return "[文件]";
            // Every other message type falls back to the card label.
            default:
                return "[卡片消息]";
        }
    }

    /** The items, the latest first. */
    public <T> List<T> sortList(List<T> items, TimeOf<T> timeOf) {
        // Sorts a copy, so the caller's list keeps its order.
        List<T> sorted = new ArrayList<>(items);
        // Comparing b before a gives descending order: times 5, 9 and 7 come out as 9, 7, 5.
        // Long.compare avoids the overflow that subtracting two longs could cause.
        Collections.sort(sorted, (a, b) -> Long.compare(timeOf.time(b), timeOf.time(a)));
        return sorted;
    }
}
