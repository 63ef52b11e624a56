/*
 * Adds one provider route to the path map it receives, binding its key to RongConsuPageProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltavel.module.onlineoutser.provider.RongConsuPageProvider;

import java.util.Map;

/**
 * The "rongim" group: the provider that opens a group consultation's chat from the conversation
 * list.
 */
public class ARouter$$Group$$rongim implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only the last segment changes case between the key and the stored path. Lookups use the key
    // as written, including its capitals.
    atlas.put("/rongim/pageprovider/RongConsuPageProvider", RouteMeta.build(RouteType.PROVIDER, RongConsuPageProvider.class, "/rongim/pageprovider/rongconsupageprovider", "rongim", null, -1, -2147483648));
  }
}
