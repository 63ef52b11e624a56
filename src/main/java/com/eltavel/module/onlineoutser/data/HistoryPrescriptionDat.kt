package com.eltavel.module.onlineoutser.data

/** One page of the history prescription list. */
class HistoryPrescriptionDat(val content: List<ContentBean>? = null)
