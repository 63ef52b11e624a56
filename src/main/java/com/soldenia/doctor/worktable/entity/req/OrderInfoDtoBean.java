package com.soldenia.doctor.worktable.entity.req;

/**
 * The order of a consultation detail.
 */
public class OrderInfoDtoBean {
}
