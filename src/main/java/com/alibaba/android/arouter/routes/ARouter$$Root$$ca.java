/*
 * Adds the route group "WorkTableRouterurl" to ARouter's shared root map. Its key differs from the
 * worktable module's "WorkTableRouter", so the two groups never replace each other.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the CA's route groups.
 */
public class ARouter$$Root$$ca implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("WorkTableRouterurl", ARouter$$Group$$WorkTableRouterurl.class);
  }
}
