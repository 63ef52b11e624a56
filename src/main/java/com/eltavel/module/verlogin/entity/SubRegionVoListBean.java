/*
 * Read-only holder for one city. Both getters return the stored values, which are null when the
 * answer leaves them out.
 */
package com.eltavel.module.verlogin.entity;

import java.util.List;

/**
 * A city (parentRegion) with its districts (subRegionList).
 */
public class SubRegionVoListBean {
    private ParentRegionBean parentRegion;
    private List<SubRegionListBean> subRegionList;

    public ParentRegionBean getParentRegion() {
        return parentRegion;
    }

    public List<SubRegionListBean> getSubRegionList() {
        return subRegionList;
    }
}
