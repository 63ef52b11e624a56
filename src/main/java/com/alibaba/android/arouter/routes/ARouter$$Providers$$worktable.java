/*
 * Maps two interface names to provider entries. The second entry points into the VerloginRouter
 * group rather than the worktable one, so this table spans groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.soldenia.doctor.worktable.provider.CheckFurtherAuthImplProvider;

import java.util.Map;

/**
 * The worktable's providers found by their interface.
 */
public class ARouter$$Providers$$worktable implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path stored here is the same mixed-case key used in the WorkTableRouter group, so both
    // lookups lead to CheckFurtherAuthImplProvider.
    providers.put("com.soldenia.common.byh.provider.ICheckFurtherAuthProvider", RouteMeta.build(RouteType.PROVIDER, CheckFurtherAuthImplProvider.class, "/WorkTableRouter/checkauth/auth/CheckFurtherAuthImplProvider", "WorkTableRouter", null, -1, -2147483648));
    providers.put("com.soldenia.common.byh.present.IPersonInfoPresenter", RouteMeta.build(RouteType.PROVIDER, com.eltavel.module.verlogin.present.PersonInfoPresenter.class, "/VerloginRouter/person/info/PersonInfoPresenter", "VerloginRouter", null, -1, -2147483648));
  }
}
