package com.soldenia.common.byh.entity.response;

/**
 * The hospital's service nodes, kept by VertifyDataUtil.saveHosNodes.
 */
public class HosNodeRes {
}
