/*
 * Immutable carrier of one flag, set at construction and read by isSelected.
 */
package app.model

/**
 * Posted by the shelf's select-all toggle; true checks every cell, false unchecks them.
 */
class SelectAllEvent(private val selected: Boolean) {
    fun isSelected(): Boolean {
        return selected
    }
}
