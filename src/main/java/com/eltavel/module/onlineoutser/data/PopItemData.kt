/*
 * Holds a popup row; isSelected starts false and is set after construction.
 */
package com.eltavel.module.onlineoutser.data

/** A row of the online/offline popup: its name, its description, whether it is the current one. */
class PopItemData(val name: String, val desc: String) {
    var isSelected: Boolean = false
}
