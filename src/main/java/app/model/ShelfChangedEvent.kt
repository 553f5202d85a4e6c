package app.model

/**
 * Posted when the main screen changes page; the shelf leaves edit mode.
 */
class ShelfChangedEvent
