/*
 * Lets request code show and hide a view's progress without knowing how the view draws it.
 */
package com.soldenia.common.base.mvp;

/**
 * A view that shows its own progress while a request runs: startReq when it starts, endReq when
 * it ends.
 */
public interface IBaseProgressView {
    void startReq();

    void endReq();
}
