/*
 * Builds a user-agent string of space-separated name/version pairs: the LibraryVersion set
 * injected by the component container is formatted once at construction, and VersionRegistry's
 * versions are formatted on each getUserAgent call and appended.
 */
package version.info;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class VersionInfoRecorder implements UserAgentProvider {
    private final VersionRegistry registry;
    private final String userAgent;

    VersionInfoRecorder(Set<LibraryVersion> versions, VersionRegistry registry) {
        this.userAgent = formatVersions(versions);
        this.registry = registry;
    }

    public static Component<UserAgentProvider> getComponent() {
        return Component.builder(UserAgentProvider.class).add(Dependency.setOf(LibraryVersion.class)).factory(container -> buildRecorder(container)).build();
    }

    private static UserAgentProvider buildRecorder(ComponentContainer container) {
        return new VersionInfoRecorder(container.setOf(LibraryVersion.class), VersionRegistry.getInstance());
    }

    @Override // version.info.UserAgentProvider
    public String getUserAgent() {
        // Registry versions are read on each call, so ones registered after construction still
        // appear; with none, the cached string is returned alone.
        if (this.registry.getVersions().isEmpty()) {
            return this.userAgent;
        }
        return this.userAgent + " " + formatVersions(this.registry.getVersions());
    }

    private static String formatVersions(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getName());
            sb.append('/');
            sb.append(next.getVersion());
            // Pairs are joined by a single space with none at the end: A/x and B/y give "A/x B/y",
            // and an empty set gives an empty string.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
