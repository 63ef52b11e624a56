package com.tormeria.doctor.medicloud.entity.res;

/**
 * Answer of getZyFixDrugList, a fixed herbal recipe; no caller reads it.
 */
public class ZyFixDrugDetail {
}
