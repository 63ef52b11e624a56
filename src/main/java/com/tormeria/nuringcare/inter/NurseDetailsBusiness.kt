package com.tormeria.nuringcare.inter

/** The nursing appointment detail screen, as its parts call it back. */
interface NurseDetailsBusiness {
    /** Fetches the appointment again and redraws every part. */
    fun refreshDetailsInfo(showLoading: Boolean)

    /** Ends the service of the shown appointment. */
    fun endServer()
}
