package com.eltavel.module.onlineoutser.data.res

class TeamReferralDetailRes
class TeamReferralInsertRes
class TeamSelectDoctorRes
class TeamSelectTeamRes
