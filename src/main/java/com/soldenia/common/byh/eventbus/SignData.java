/*
 * Two public mutable fields with no accessors; both start null until the poster assigns them.
 */
package com.soldenia.common.byh.eventbus;

/**
 * The result of a signing, posted on EventBus to the screen that waits for it: the stamp
 * (signUrl) and the relation of the signature.
 */
public class SignData {
    public String signUrl;
    public String releShip;
}
