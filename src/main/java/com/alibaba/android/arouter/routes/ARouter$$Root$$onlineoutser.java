/*
 * Puts this module's two route group names into ARouter's shared root map, each pointing at its
 * group class. The map holds one class per name, so whichever root table puts "msghandler" last
 * keeps that entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the online consultation module's route group.
 */
public class ARouter$$Root$$onlineoutser implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("OnlineConsultationRouter", ARouter$$Group$$OnlineConsultationRouter.class);
    routes.put("msghandler", ARouter$$Group$$msghandler.class);
  }
}
