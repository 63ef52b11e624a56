/*
 * Adds the "rongim" route group to ARouter's shared root map. Here the group name matches this
 * root table's own suffix, and the class it points to holds the group's paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the group-consultation (remote consultation) chat pages' route group.
 */
public class ARouter$$Root$$rongim implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("rongim", ARouter$$Group$$rongim.class);
  }
}
