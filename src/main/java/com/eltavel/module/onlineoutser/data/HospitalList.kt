package com.eltavel.module.onlineoutser.data

/** Hospitals of the app whose name contains organName. */
class HospitalList(val organName: String?, val appCode: String?)
