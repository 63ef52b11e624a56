package com.eltavel.module.onlineoutser.data

import java.io.Serializable

/**
 * One antibiotic row of a microbe culture: the drug, its MIC result and the sensitivity.
 */
class MicDatasBean : Serializable {
    var antName: String = ""
    var micRes: String = ""
    var sensitivity: String = ""
}
