/*
 * Contract between a paged notice list screen and its loader, generic in the notice type T.
 */
package com.eltavel.lib.byhim.view;

import com.soldenia.common.byh.event.HttpLoadCallback;

import java.util.List;

/**
 * The notice list page: told of each request (HttpLoadCallback) and handed each page of notices.
 */
public interface IMsgNoticeView<T> extends HttpLoadCallback {
    void showList(boolean isGetMore, List<T> list);
}
