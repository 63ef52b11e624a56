/*
 * Adds one provider route to the path map it receives, so ImMsgHandlerProvider can be obtained by
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "msghandler" group.
 */
public class ARouter$$Group$$msghandler implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group is already lower case, so the key and stored path differ only in the case of the
    // class segment.
    atlas.put("/msghandler/immsg/ImMsgHandlerProvider", RouteMeta.build(RouteType.PROVIDER, com.eltavel.module.onlineoutser.provider.ImMsgHandlerProvider.class, "/msghandler/immsg/immsghandlerprovider", "msghandler", null, -1, -2147483648));
  }
}
