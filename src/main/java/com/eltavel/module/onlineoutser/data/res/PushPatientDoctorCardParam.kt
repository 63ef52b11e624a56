package com.eltavel.module.onlineoutser.data.res

/** A body of the cloud drug service's recommendation calls (its fields come with the recommendation screens). */
class PushPatientDoctorCardParam
