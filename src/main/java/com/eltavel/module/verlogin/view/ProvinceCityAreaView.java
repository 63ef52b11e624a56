/*
 * Receives the whole region list once it is loaded, together with the same regions as nested lists
 * of names, one nesting level for each tier below the province.
 */
package com.eltavel.module.verlogin.view;

import com.eltavel.module.verlogin.entity.AllRegionEntity;

import java.util.ArrayList;
import java.util.List;

public interface ProvinceCityAreaView {
    /** The provinces, the city names of each province, and the district names of each city. */
    void bindProvinceCityAreas(List<AllRegionEntity> allRegionList, ArrayList<ArrayList<String>> optionsItems,
                               ArrayList<ArrayList<ArrayList<String>>> options3ItemList);
}
