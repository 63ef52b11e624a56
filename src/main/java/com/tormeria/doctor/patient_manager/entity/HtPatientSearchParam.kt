/*
 * Declares the class HtPatientSearchParam with no properties, parameters or methods.
 */
package com.tormeria.doctor.patient_manager.entity

class HtPatientSearchParam
