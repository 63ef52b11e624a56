package com.soldenia.common.byh.event;

/**
 * Events that the screens post to each other on EventBus.
 */
public class ByhCommEvent {
    /** Posted sticky once the doctor's session is ready after the start. */
    public static class ImConnectOkEvent {
    }
}
