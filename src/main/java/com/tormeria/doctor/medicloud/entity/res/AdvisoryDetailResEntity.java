package com.tormeria.doctor.medicloud.entity.res;

/**
 * Answer of queryDocAdvisoryDetail (MainApi); no medicloud caller reads it.
 */
public class AdvisoryDetailResEntity {
}
