/*
 * Stand-in for NBZxing's scan result (com.ailiwean.core, no registry serves it): the decoded text.
 */
package com.ailiwean.core;

public class Result {
    private final String text;

    public Result(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
