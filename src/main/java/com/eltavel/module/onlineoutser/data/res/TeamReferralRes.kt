/*
 * Carries the team referral answers: a referral's detail for its chat card, the new referral's id,
 * and the teams with their doctors to choose from. Every field starts null, so doctorList is null
 * rather than empty until it is filled.
 */
package com.eltavel.module.onlineoutser.data.res

/** A referral of an order to a team's doctor, as the chat's card shows it. */
class TeamReferralDetailRes {
    var id: String? = null
    var admId: String? = null
    var teamName: String? = null
    var fromDoctorName: String? = null
    var toDoctorName: String? = null
}

/** The referral made: its id. */
class TeamReferralInsertRes {
    var id: String? = null
}

/** A team and the doctors of it who take the service asked for. */
class TeamSelectDoctorRes {
    var teamId: String? = null
    var teamName: String? = null
    var doctorList: List<TeamSelectDoctor>? = null
}

/** A doctor of a team. */
class TeamSelectDoctor {
    var doctorId: String? = null
    var doctorName: String? = null
    var deptName: String? = null
}

/** A team of the doctor. */
class TeamSelectTeamRes {
    var teamId: String? = null
    var teamName: String? = null
}
