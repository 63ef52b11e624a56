/*
 * Holds the field sets of the chat's business cards, one class per card kind, so a card message's
 * data is read into the class of its kind. Every field is a nullable var starting at null. Each
 * class can therefore be built empty and filled field by field, and any field the card's data does
 * not fill stays null. Lists such as drugs, item names and pictures are null, not empty, when
 * never set.
 */
package com.eltavel.module.onlineoutser.data

/*
 * The payloads of the chat's business cards (the "data" of a card message), one class per card
 * kind that the IM runtime names.
 */

/** A BG (insured) order's record and drugs. */
class BGInfo {
    var patientName: String? = null
    var diagnosis: String? = null
    var mainSuit: String? = null
    /**
     * Drug entries held as plain strings; null, not an empty list, until set.
     */
    var drugs: List<String>? = null
}

/** A check or inspection order issued to the patient. */
class CheckInspectInfo {
    var type: String? = null
    /**
     * Item names held as plain strings; null until set.
     */
    var itemNames: List<String>? = null
    var orderId: String? = null
}

/** The doctor's medical opinion (advice) of the order. */
class MedOpins {
    var doctorName: String? = null
    var opinion: String? = null
}

/** A team referral of the order to another doctor. */
class TeamReferralProps {
    var fromDoctorName: String? = null
    var toDoctorName: String? = null
    var reason: String? = null
}

/** A doctor's business card. */
class DoctorCardProps {
    var doctorId: String? = null
    var doctorName: String? = null
    var title: String? = null
    var deptName: String? = null
    var hospitalName: String? = null
}

/** A doctor or service recommended to the patient. */
class RecommendDoctorsBindData {
    var doctorName: String? = null
    var serviceName: String? = null
    var price: String? = null
}

/** The patient introduced to the doctor by the doctor's assistant. */
class AssistantPatientBindData {
    var patientName: String? = null
    var gender: String? = null
    /**
     * Age held as text, not a number.
     */
    var age: String? = null
    var description: String? = null
}

/** An article pushed to the patient. */
class ArticleCardBindData {
    var title: String? = null
    var summary: String? = null
    var url: String? = null
}

/** The family doctor (team) the patient signed with. */
class PatientDoctorCardBindData {
    var doctorName: String? = null
    var teamName: String? = null
}

/** A form the patient is asked to fill in. */
class PatientFormBindData {
    var formName: String? = null
    var url: String? = null
}

/** A warning raised by the patient's measured values. */
class CommunityWarnBindData {
    var title: String? = null
    var content: String? = null
}

/** The patient's health record. */
class CommunityHealthBindData {
    var title: String? = null
    var content: String? = null
}

/** The doctor's welcome tips for the patient. */
class DoctorTipsBindData {
    var text: String? = null
}

/** The pictures the patient uploaded for a question. */
class QuePictureInfo {
    var title: String? = null
    /**
     * Picture entries kept as strings; null, not empty, until set.
     */
    var pictures: List<String>? = null
}
