package com.eltavel.module.verlogin.entity;

/**
 * A district of a city.
 */
public class SubRegionListBean extends ParentRegionBean {
}
