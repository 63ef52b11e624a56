/*
 * Adds one activity entry to the path map it receives, so CfModelListActivity can be started by
 * path rather than by class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calnetor.module_prescripmodel.activity.CfModelListActivity;

import java.util.Map;

/**
 * Route table for the "CfModelRouter" group: the prescription template list.
 */
public class ARouter$$Group$$CfModelRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The entry is built with no parameter types, priority -1 and extra Integer.MIN_VALUE, like
    // every other table here.
    atlas.put("/CfModelRouter/cfModel/CfModelListActivity", RouteMeta.build(RouteType.ACTIVITY, CfModelListActivity.class, "/cfmodelrouter/cfmodel/cfmodellistactivity", "cfmodelrouter", null, -1, -2147483648));
  }
}
