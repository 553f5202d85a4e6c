/*
 * Stand-in for the ad SDK's initialization result (no ad SDK is available to this build).
 * It carries nothing: the app only receives it in its init callback.
 */
package initialization;

public final class AdData {
}
