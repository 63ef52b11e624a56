package com.tormeria.nuringcare.hlzh_details

/** The accept button of an appointment waiting for the doctor: it confirms the order. */
typealias StartServerClickListener = ConfirmReceiveClickListener
