package com.tormeria.doctor.patient_manager.entity.res

/**
 * Declares the class SearchPatientRes with no properties, parameters or methods.
 */
class SearchPatientRes
