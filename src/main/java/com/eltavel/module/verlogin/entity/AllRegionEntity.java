/*
 * Data holder for one province in the region tree, shaped like the sample JSON below: a parent
 * region plus a list of second-level entries, each with its own sub-region list. It feeds the
 * first level of the region options picker.
 */
package com.eltavel.module.verlogin.entity;

import java.util.List;

public class AllRegionEntity {
    /**
     * parentRegion : {"regionCode":"3000","regionId":"3000","regionLevel":1,"regionName":"澳门特别行政区"}
     * subRegionList : null
     * subRegionVoList : [{"parentRegion":{"regionCode":"3000","regionId":"3000","regionLevel":1,"regionName":"澳门特别行政区"},"subRegionList":[{"regionCode":"3001","regionId":"3001","regionLevel":1,"regionName":"澳门半岛"},{"regionCode":"3002","regionId":"3002","regionLevel":1,"regionName":"氹仔岛"},{"regionCode":"3003","regionId":"3003","regionLevel":1,"regionName":"路环岛"}],"subRegionVoList":null}]
     */

    private ParentRegionBean parentRegion;
    /**
     * Left untyped as Object; in the sample it is null for the province level.
     */
    private Object subRegionList;
    private List<SubRegionVoListBean> subRegionVoList;

    public ParentRegionBean getParentRegion() {
        return parentRegion;
    }

    public void setParentRegion(ParentRegionBean parentRegion) {
        this.parentRegion = parentRegion;
    }

    public Object getSubRegionList() {
        return subRegionList;
    }

    public void setSubRegionList(Object subRegionList) {
        this.subRegionList = subRegionList;
    }

    public List<SubRegionVoListBean> getSubRegionVoList() {
        return subRegionVoList;
    }

    public void setSubRegionVoList(List<SubRegionVoListBean> subRegionVoList) {
        this.subRegionVoList = subRegionVoList;
    }

    /**
     * Label shown for this entry in the picker's first column; requires parentRegion to be set,
     * otherwise the call fails.
     */
    public String getPickerViewText() {

        return parentRegion.getRegionName();
    }
}
