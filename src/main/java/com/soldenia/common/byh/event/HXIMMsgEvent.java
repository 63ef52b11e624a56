package com.soldenia.common.byh.event;

/**
 * An IM message arrived; the chat lists are to be shown again.
 */
public class HXIMMsgEvent {
}
