/*
 * Fills this group's path map with five entries: two activities and three providers. Each of the
 * three providers is also reachable by interface through a providers table, under the same
 * mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.eltavel.module.verlogin.utils.UpdateVerStatus;

import java.util.Map;

/**
 * Route table for the "VerloginRouter" group.
 */
public class ARouter$$Group$$VerloginRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/VerloginRouter/verification/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/verloginrouter/verification/loginactivity", "verloginrouter", null, -1, -2147483648));
    // SERVICE_UPDATE_VER_STATUS keeps its upper case in the key and is lowercased in the stored
    // path, like every other key.
    atlas.put("/VerloginRouter/service_update/SERVICE_UPDATE_VER_STATUS", RouteMeta.build(RouteType.PROVIDER, UpdateVerStatus.class, "/verloginrouter/service_update/service_update_ver_status", "verloginrouter", null, -1, -2147483648));
    atlas.put("/VerloginRouter/login/fragmePerInfoControActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltavel.module.verlogin.activity.FragmePerInfoControActivity.class, "/verloginrouter/login/fragmeperinfocontroactivity", "verloginrouter", null, -1, -2147483648));
    // A presenter class registered as PROVIDER. The same class appears in the worktable providers
    // table, keyed by an interface name.
    atlas.put("/VerloginRouter/person/info/PersonInfoPresenter", RouteMeta.build(RouteType.PROVIDER, com.eltavel.module.verlogin.present.PersonInfoPresenter.class, "/verloginrouter/person/info/personinfopresenter", "verloginrouter", null, -1, -2147483648));
    atlas.put("/VerloginRouter/push/LoginPushCallBack", RouteMeta.build(RouteType.PROVIDER, com.eltavel.module.verlogin.callback.LoginPushCallBack.class, "/verloginrouter/push/loginpushcallback", "verloginrouter", null, -1, -2147483648));
  }
}
