package com.tormeria.doctor.medicloud.event;

/**
 * Posted over EventBus after a prescription was reviewed, so the review lists load again.
 */
public class PrescriptionReviewEvent {
}
