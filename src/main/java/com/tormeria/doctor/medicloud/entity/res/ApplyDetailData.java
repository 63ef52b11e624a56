package com.tormeria.doctor.medicloud.entity.res;

/**
 * Answer of the two-channel drug application calls (ApplyDetailData); no caller reads it yet.
 */
public class ApplyDetailData {
}
