package com.soldenia.common.byh.entity.model;

/**
 * The article of a health-education reading or detail request (SerPkgApi.healthArticleReading,
 * healthArticleDetail).
 */
public class HealthArticleReading {
}
