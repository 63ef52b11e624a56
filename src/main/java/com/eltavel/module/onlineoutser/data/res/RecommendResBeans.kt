/*
 * Carries patient-side doctor and article rows and the requests that search them or push them into
 * a chat. Rows are plain classes whose fields start null, and requests are data classes that can
 * be built empty. PatientDoctorSearch is itself an ArrayList of doctor rows, so a search answer is
 * read straight into a list rather than a field. Push requests send lists of article or doctor ids
 * for one order and patient.
 */
package com.eltavel.module.onlineoutser.data.res

/*
 * Patient-side doctors and articles a doctor can push into a patient's chat.
 */

/** A patient-side article. */
class ArticleListItem {
    var articleId: String? = null
    var title: String? = null
    var labelId: String? = null
}

/** An article label. */
class ArticleTypeItem {
    var labelId: String? = null
    var labelName: String? = null
}

/** A doctor as the patient side lists him. */
class DoctorHistoryRecommendListItem {
    var doctorId: String? = null
    var doctorName: String? = null
    var deptName: String? = null
    var organName: String? = null
}

/** The doctors found for the patient side: the list itself. */
class PatientDoctorSearch : ArrayList<DoctorHistoryRecommendListItem>()

/** The doctors the patient (patientId) has seen. */
data class PatientRecommendDoctorParam(var patientId: String? = null)

/** Patient-side doctors found by a keyword. */
data class PatientSearchDoctor(var keyWord: String? = null)

/** Articles pushed into the chat of a patient (patientId, the order admId). */
data class PushArticleParam(var admId: String? = null, var patientId: String? = null, var articleIds: List<String>? = null)

/** Doctor cards pushed into the chat of a patient (patientId, the order admId). */
data class PushPatientDoctorCardParam(var admId: String? = null, var patientId: String? = null, var doctorIds: List<String>? = null)
