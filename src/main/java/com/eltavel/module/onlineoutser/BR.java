/*
 * Int ids of the module's data-binding variables, numbered from 1 in alphabetical order of their
 * names.
 */
package com.eltavel.module.onlineoutser;

/**
 * The consultation module's data-binding variable ids, as its DataBinderMapperImpl numbers them.
 */
public class BR {
    /**
     * _all, 0, is the id data binding uses for a change to every property at once.
     */
    public static final int _all = 0;
    public static final int data = 1;
    public static final int dataDetail = 2;
    public static final int detail = 3;
    public static final int dialog = 4;
    public static final int fzData = 5;
    public static final int ghData = 6;
    public static final int itemData = 7;
    public static final int name = 8;
    public static final int serviceType = 9;
    public static final int title = 10;
    public static final int viewModel = 11;
    public static final int vm = 12;
    public static final int ycData = 13;
    public static final int zxData = 14;
}
