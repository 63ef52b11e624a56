package com.soldenia.common.base.rmvp;

/**
 * The view side of a presenter (the screen it answers to).
 */
public interface IView {
}
