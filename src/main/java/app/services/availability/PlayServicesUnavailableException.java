/*
 * Checked subclass of PlayServicesException with no added state, caught wherever the base type is
 * caught.
 */
package app.services.availability;

public class PlayServicesUnavailableException extends PlayServicesException {}
