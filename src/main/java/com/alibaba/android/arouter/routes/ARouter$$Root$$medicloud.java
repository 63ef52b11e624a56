/*
 * Registers two route groups with ARouter by putting each group name, with the class that lists
 * its paths, into the root map that every module's root table fills. A path's group name picks the
 * entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the prescription route groups: each group name to its table.
 */
public class ARouter$$Root$$medicloud implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("CfModelRouter", ARouter$$Group$$CfModelRouter.class);
    routes.put("MedicCloudRouter", ARouter$$Group$$MedicCloudRouter.class);
  }
}
