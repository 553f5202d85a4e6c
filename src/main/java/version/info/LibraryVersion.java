/*
 * An immutable pair built only through create. equals and hashCode both use name and version, and
 * Objects.equals accepts null, so two pairs with a null version can match. Being final, the class
 * has no subclass that could break the instanceof check in equals.
 */
package version.info;

import java.util.Objects;

/**
 * A library name and its version; equal when both match, so a set holds each pair once.
 */
public final class LibraryVersion {
    private final String name;
    private final String version;

    private LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static LibraryVersion create(String name, String version) {
        return new LibraryVersion(name, version);
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion other = (LibraryVersion) o;
        return Objects.equals(this.name, other.name) && Objects.equals(this.version, other.version);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which the HashSet in VersionRegistry depends on.
        return Objects.hash(this.name, this.version);
    }
}
