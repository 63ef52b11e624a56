/*
 * Has no default methods, so a page must implement both bar calls even when it has no bar.
 */
package com.soldenia.common.byh.inter;

/** A conversation page held by another screen, which passes it the back press and shows or hides its bar. */
public interface IConverExFragment {
    /** true when the page used the back press. */
    boolean backPressPage();

    void hideChatMainBar();

    void showChatMainBar();
}
