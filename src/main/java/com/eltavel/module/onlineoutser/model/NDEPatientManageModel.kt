package com.eltavel.module.onlineoutser.model

/** A patient of the doctor's IM patient list. */
class NDEPatientManageModel
