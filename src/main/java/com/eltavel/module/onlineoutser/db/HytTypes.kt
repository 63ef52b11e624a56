/*
 * Gives the direction, read state and kind of a local message. ImFragment.fromServer maps the
 * server's msgType with valueOf, so constant names must match those strings exactly, case included
 * (TEXT, but System and referralCopy); a name not listed falls back to TEXT.
 */
package com.eltavel.module.onlineoutser.db

/** Whether the doctor sent or received a message. */
enum class HytDirectionType { Send, Receive }

/** Whether a received message has been read. */
enum class HytReadStatusType { None, Had }

/**
 * The kinds of IM message: the sent msgType of a chat message (TEXT, PICTURE, SOUND, ...), System
 * for a platform push, and the business cards named by their businessCode.
 */
enum class HytMessageType {
    TEXT, PICTURE, SOUND, VIDEO, FILE, System,
    DOCTOR, FORM_URL, TeamReferral, DoctorCard, Prescribe, TreatmentCard, Book, Case, Advice,
    CHECK_INSPECT_STORE, SPEED_BUY_DRUG_UNREASONABLE, referralCopy, recommService, BG_CHAT, ARTICLE,
    SPEED_DRUG_STORE, assDocImInfo, Health, PICTURECARD, WARN, YKT_SIGN, DOCTOR_TIPS
}
