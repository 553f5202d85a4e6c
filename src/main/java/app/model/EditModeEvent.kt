/*
 * Immutable: the mode is fixed at construction and read back through isEditMode.
 */
package app.model

/**
 * Posted by the shelf when edit mode is entered or left; each shelf cell shows or hides its
 * selection box.
 */
class EditModeEvent(private val editMode: Boolean) {
    fun isEditMode(): Boolean {
        return editMode
    }
}
