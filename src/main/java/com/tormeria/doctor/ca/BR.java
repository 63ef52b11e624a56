/*
 * Holds the module's data binding variable ids, with 0 kept for _all.
 */
package com.tormeria.doctor.ca;

/**
 * CA 模块的数据绑定变量号，与其 DataBinderMapperImpl 的编号一致
 */
public class BR {
    public static final int _all = 0;
    public static final int dialog = 1;
    public static final int title = 2;
    public static final int vm = 3;
}
