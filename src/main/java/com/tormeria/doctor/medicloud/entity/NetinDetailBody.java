package com.tormeria.doctor.medicloud.entity;

/**
 * Body of queryDocAdvisoryDetail (MainApi); no medicloud caller fills it.
 */
public class NetinDetailBody {
}
