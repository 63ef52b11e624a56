package com.eltavel.module.onlineoutser.data;

/** A drug of a prescription: the same entry as the medical-cloud module's prescription drugs. */
public class DrugDetailDataBean extends com.tormeria.doctor.medicloud.entity.res.DrugDetailDataBean {
}
