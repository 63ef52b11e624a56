package com.eltavel.module.onlineoutser.data.req

/**
 * Body of the office-status calls: who asks (app, doctor, hospital, dept) and, for a switch, the
 * wanted status (1 online, -1 offline) and the fast-buy service config.
 */
data class NetReqBody(
    var appCode: String? = null,
    var doctorId: String? = null,
    var hospitalId: String? = null,
    var deptId: String? = null,
    var officeStatus: Int? = null,
    var serviceConfig: String? = null
)
