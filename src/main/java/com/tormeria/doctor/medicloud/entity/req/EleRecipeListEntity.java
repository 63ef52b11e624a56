/*
 * Paged request body that wraps the ContentBean filters in a list. asc is a primitive boolean, so
 * an unset sort order reads false, and pageNum and pageSize read 0 until they are set.
 */
package com.tormeria.doctor.medicloud.entity.req;

import java.util.List;

/**
 * Body of the doctor's prescription list: the filters in content[0], sort order and the page
 * (pageNum counts from 1).
 */
public class EleRecipeListEntity {
    private List<ContentBean> content;
    private boolean asc;
    /**
     * With pageSize 10, pageNum 1 asks for rows 1 to 10 and pageNum 2 asks for rows 11 to 20.
     */
    private int pageNum;
    private int pageSize;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
