/*
 * Generic page holder with getters only, so nothing in this class sets or checks its figures. list
 * may be null, and an unset count reads 0.
 */
package com.soldenia.common.byh.entity;

import java.util.List;

/**
 * One page of a paged answer: the rows of the page and the paging figures.
 */
public class PageEntity<T> {
    private int pageNum;
    private int pageSize;
    private int total;
    private int pages;
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public List<T> getList() {
        return list;
    }
}
