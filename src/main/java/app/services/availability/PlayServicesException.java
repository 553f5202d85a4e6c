/*
 * Checked exception with no fields of its own; catching it also catches its subclass
 * PlayServicesUnavailableException.
 */
package app.services.availability;

public class PlayServicesException extends Exception {}
