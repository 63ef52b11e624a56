/*
 * Registers two route groups with ARouter, WorkTableRouter and DrugRouter, in the shared root map.
 * Each key points at a class that is asked for its paths only when a path of that group is used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the worktable's route groups.
 */
public class ARouter$$Root$$worktable implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("WorkTableRouter", ARouter$$Group$$WorkTableRouter.class);
    routes.put("DrugRouter", ARouter$$Group$$DrugRouter.class);
  }
}
