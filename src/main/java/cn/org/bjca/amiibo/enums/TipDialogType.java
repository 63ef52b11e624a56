/*
 * Two dialog kinds: a plain tip and one that asks for confirmation.
 */
package cn.org.bjca.amiibo.enums;

public enum TipDialogType {
    TYPE_TIP, TYPE_CONFIRM
}
