/*
 * One instance is made at class load. getVersions hands out a read-only view, which still shows
 * later changes to the set.
 */
package version.info;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of library versions, appended to every user agent.
 */
public class VersionRegistry {
    private static final VersionRegistry INSTANCE = new VersionRegistry();

    private final Set<LibraryVersion> versions = new HashSet<>();

    /**
     * Package-private, so only code in this package can make further instances.
     */
    VersionRegistry() {
    }

    public static VersionRegistry getInstance() {
        return INSTANCE;
    }

    public Set<LibraryVersion> getVersions() {
        return Collections.unmodifiableSet(this.versions);
    }
}
