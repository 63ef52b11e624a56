/*
 * Maps interface names to provider entries: each key is a fully qualified interface name, and each
 * RouteMeta holds the class to use and its route path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.eltavel.module.verlogin.utils.UpdateVerStatus;

import java.util.Map;

/**
 * Providers found by their interface: navigation(IXxx.class) gets the route named here.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Unlike the group tables, the path and group here keep their mixed case, matching the
    // VerloginRouter group's keys exactly.
    providers.put("com.soldenia.common.byh.util.inter.IUpdateVerStatus", RouteMeta.build(RouteType.PROVIDER, UpdateVerStatus.class, "/VerloginRouter/service_update/SERVICE_UPDATE_VER_STATUS", "VerloginRouter", null, -1, -2147483648));
    providers.put("com.soldenia.common.byh.inter.IPushSaveCallback", RouteMeta.build(RouteType.PROVIDER, com.eltavel.module.verlogin.callback.LoginPushCallBack.class, "/VerloginRouter/push/LoginPushCallBack", "VerloginRouter", null, -1, -2147483648));
  }
}
