package com.eltavel.module.onlineoutser.data.req

/** A body of the cloud drug service's recommendation calls (its fields come with the recommendation screens). */
class RecommendServiceData
