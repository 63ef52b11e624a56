package com.tormeria.doctor.medicloud.entity;

/**
 * Answer of checkPrescription, the rational-drug check; the screens that get it read nothing of it.
 */
public class RationalDrugEntity {
}
