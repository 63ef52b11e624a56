package com.soldenia.common.byh.entity;

/**
 * The result of logging in to the live video SDK. The tree makes it empty and reads nothing
 * from it.
 */
public class TencentLiveLoginResultEntity {
}
