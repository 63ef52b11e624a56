/*
 * Registers the "RemoteTeachingRouter" group with ARouter. The root map gets the group name and
 * its group class, whose own table lists the paths and is read when the group is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the remote-teaching route group.
 */
public class ARouter$$Root$$remoteteaching implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("RemoteTeachingRouter", ARouter$$Group$$RemoteTeachingRouter.class);
  }
}
