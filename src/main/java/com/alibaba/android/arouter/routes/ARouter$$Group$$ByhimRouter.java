/*
 * Puts this group's single activity route into the given path map, keyed by its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltavel.lib.byhim.FrameContrActivity;

import java.util.Map;

public class ARouter$$Group$$ByhimRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the key in lower case, but map lookups use the key exactly as written.
    atlas.put("/ByhimRouter/framecontry/FrameContrActivity", RouteMeta.build(RouteType.ACTIVITY, FrameContrActivity.class, "/byhimrouter/framecontry/framecontractivity", "byhimrouter", null, -1, -2147483648));
  }
}
