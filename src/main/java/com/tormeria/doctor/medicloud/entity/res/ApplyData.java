package com.tormeria.doctor.medicloud.entity.res;

/**
 * Answer of the two-channel drug application calls (ApplyData); no caller reads it yet.
 */
public class ApplyData {
}
