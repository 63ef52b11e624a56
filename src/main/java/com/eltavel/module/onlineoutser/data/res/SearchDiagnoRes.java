/*
 * Holds a page of diagnosis search results; content is null until set, not an empty list.
 */
package com.eltavel.module.onlineoutser.data.res;

import java.util.List;

/**
 * A page of diagnoses found by a search.
 */
public class SearchDiagnoRes {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }
}
