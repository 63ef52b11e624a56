/*
 * Adds one activity route to the given path map, binding a path string to DrugCatalogueActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soldenia.doctor.worktable.activity.DrugCatalogueActivity;

import java.util.Map;

/**
 * Route table for the "DrugRouter" group: the worktable's drug catalogue.
 */
public class ARouter$$Group$$DrugRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is spelled activtiy. Callers must pass that exact string, since map lookup is an
    // exact match.
    atlas.put("/DrugRouter/activtiy/DrugCatalogueActivity", RouteMeta.build(RouteType.ACTIVITY, DrugCatalogueActivity.class, "/drugrouter/activtiy/drugcatalogueactivity", "drugrouter", null, -1, -2147483648));
  }
}
