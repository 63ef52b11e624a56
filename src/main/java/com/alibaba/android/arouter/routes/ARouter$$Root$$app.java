/*
 * Maps three group names to the classes of their tables. Their routes exist only after such a
 * class is instantiated and its loadInto runs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the app's own route groups: each group name to its table.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("AppRouter", ARouter$$Group$$AppRouter.class);
    routes.put("recomlist", ARouter$$Group$$recomlist.class);
    routes.put("VerloginRouter", ARouter$$Group$$VerloginRouter.class);
  }
}
