/*
 * Holds a status's display values: text, text colour and background. The shorter constructors all
 * delegate to the full one. They fill a missing text with null and missing numbers with 0.
 */
package com.eltavel.module.onlineoutser.utils.im;

/**
 * How a consultation status shows: its text, its text colour and its background (a colour or a
 * drawable resource), as ImStatus picks them.
 */
public class Status {
    private String desc;
    private int textColor;
    private int background;

    public Status(String desc, int textColor, int background) {
        this.desc = desc;
        this.textColor = textColor;
        this.background = background;
    }

    /**
     * Used when the status has colours but no text.
     */
    public Status(int textColor, int background) {
        this(null, textColor, background);
    }

    /**
     * Leaves the background at 0.
     */
    public Status(String desc, int textColor) {
        this(desc, textColor, 0);
    }

    /**
     * Leaves both colour and background at 0.
     */
    public Status(String desc) {
        this(desc, 0, 0);
    }

    public String getDesc() {
        return desc;
    }

    public int getTextColor() {
        return textColor;
    }
}
