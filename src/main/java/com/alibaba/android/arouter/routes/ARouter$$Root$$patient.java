/*
 * Registers three route groups with ARouter, each put keying the shared root map by group name.
 * These names must stay unique across all modules' root tables, otherwise the table loaded last
 * keeps the name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the patient, nursing and referral route groups.
 */
public class ARouter$$Root$$patient implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("PatientManager", ARouter$$Group$$PatientManager.class);
    routes.put("NurCareRouter", ARouter$$Group$$NurCareRouter.class);
    routes.put("BothreferralRouter", ARouter$$Group$$BothreferralRouter.class);
  }
}
