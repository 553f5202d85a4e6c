package event

/**
 * Asks an open category list to reload from its first page.
 */
class RefreshEvent
