package com.tormeria.doctor.medicloud.entity.res;

/**
 * A drug unit of findDrugUnitByType; no caller reads it.
 */
public class DurgManualResEntity {
}
