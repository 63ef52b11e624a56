/*
 * Holds one antibiotic row of a culture; all three texts start empty.
 */
package com.eltavel.module.onlineoutser.data

/**
 * One antibiotic row of a microbe culture: the drug, its MIC result and the sensitivity.
 */
class MicDatasBean {
    var antName: String = ""
    var micRes: String = ""
    var sensitivity: String = ""
}
