/*
 * Fixed ids for the binding variables: _all, 0, stands for every variable at once, and the rest
 * follow by name.
 */
package com.soldenia.doctor.worktable;

/**
 * The worktable's data-binding variable ids, as its DataBinderMapperImpl numbers them.
 */
public class BR {
    public static final int _all = 0;
    public static final int detailData = 1;
    public static final int dialog = 2;
    public static final int itemData = 3;
    public static final int title = 4;
    public static final int type = 5;
    public static final int vm = 6;
}
