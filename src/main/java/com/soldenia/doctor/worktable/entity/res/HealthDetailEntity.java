package com.soldenia.doctor.worktable.entity.res;

/**
 * A health article's detail (SerPkgApi.healthArticleDetail).
 */
public class HealthDetailEntity {
}
