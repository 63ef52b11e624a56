/*
 * Adds four activity routes to the path map it is given: two under policy/main and two under
 * policy/home/page, the last one a level deeper under search.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soldenia.doctor.policy.activity.PolicyHomePageListActivity;
import com.soldenia.doctor.policy.activity.PolicyHomePageSearchActivity;
import com.soldenia.doctor.policy.activity.PolicyMainDetailActivity;
import com.soldenia.doctor.policy.activity.PolicyMainListActivity;

import java.util.Map;

/**
 * Route table for the "PolicyRouter" group: the policy library.
 */
public class ARouter$$Group$$PolicyRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key keeps its mixed case, while the path and group inside the RouteMeta are lowercased.
    // A later put with the same key would replace this entry.
    atlas.put("/PolicyRouter/policy/main/PolicyMainListActivity", RouteMeta.build(RouteType.ACTIVITY, PolicyMainListActivity.class, "/policyrouter/policy/main/policymainlistactivity", "policyrouter", null, -1, -2147483648));
    atlas.put("/PolicyRouter/policy/main/PolicyMainDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PolicyMainDetailActivity.class, "/policyrouter/policy/main/policymaindetailactivity", "policyrouter", null, -1, -2147483648));
    atlas.put("/PolicyRouter/policy/home/page/PolicyHomePageListActivity", RouteMeta.build(RouteType.ACTIVITY, PolicyHomePageListActivity.class, "/policyrouter/policy/home/page/policyhomepagelistactivity", "policyrouter", null, -1, -2147483648));
    // The extra search segment keeps this key distinct from the list key above, though both share
    // the home/page prefix.
    atlas.put("/PolicyRouter/policy/home/page/search/PolicyHomePageSearchActivity", RouteMeta.build(RouteType.ACTIVITY, PolicyHomePageSearchActivity.class, "/policyrouter/policy/home/page/search/policyhomepagesearchactivity", "policyrouter", null, -1, -2147483648));
  }
}
