/*
 * Immutable request body that pairs a message id with the answer text; nothing reads it back, so
 * it is only serialised.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * The doctor's answer to a patient message (its id).
 */
public class InteractAnswer {
    private String messageId;
    private String content;

    public InteractAnswer(String messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }
}
