/*
 * Fills ARouter's path map for one group with four entries, two activities and two providers, each
 * keyed by its full mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;

import java.util.Map;

/**
 * Route table for the "AppRouter" group.
 */
public class ARouter$$Group$$AppRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep their case, while the path and group stored in each RouteMeta are lowercased. The
    // null argument means no parameter types are declared, and every entry uses priority -1 and
    // extra -2147483648, which is Integer.MIN_VALUE.
    atlas.put("/AppRouter/home/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/approuter/home/mainactivity", "approuter", null, -1, -2147483648));
    atlas.put("/AppRouter/notice/NoticeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.soldenia.doctor.mvp.activity.NoticeDetailActivity.class, "/approuter/notice/noticedetailactivity", "approuter", null, -1, -2147483648));
    // PROVIDER entries register a class as a service rather than as a screen to start.
    atlas.put("/AppRouter/app/intent/AppIntentProvider", RouteMeta.build(RouteType.PROVIDER, com.soldenia.doctor.provider.AppIntentProviderImpl.class, "/approuter/app/intent/appintentprovider", "approuter", null, -1, -2147483648));
    atlas.put("/AppRouter/clear/data/ClearDataIpmProvider", RouteMeta.build(RouteType.PROVIDER, com.soldenia.doctor.provider.ClearDataIpmProvider.class, "/approuter/clear/data/cleardataipmprovider", "approuter", null, -1, -2147483648));
  }
}
