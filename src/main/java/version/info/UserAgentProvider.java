/*
 * A single-method interface: implementations return the user agent string.
 */
package version.info;

public interface UserAgentProvider {
    String getUserAgent();
}
