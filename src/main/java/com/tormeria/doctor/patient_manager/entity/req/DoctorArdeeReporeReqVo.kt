/*
 * Declares the class DoctorArdeeReporeReqVo with no properties, parameters or methods.
 */
package com.tormeria.doctor.patient_manager.entity.req

class DoctorArdeeReporeReqVo
