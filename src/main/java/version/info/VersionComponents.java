/*
 * Builds Firebase components that add a LibraryVersion to the shared set of library versions,
 * either from a fixed string or from a function of the Context.
 */
package version.info;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class VersionComponents {

    public interface VersionExtractor<T> {
        String extract(T t);
    }

    public static Component<?> component(String name, String version) {
        return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    public static Component<?> componentWithContext(String name, VersionExtractor<Context> versionExtractor) {
        // The Context dependency is declared so the factory's container.get(Context.class) can
        // resolve; the extractor runs only when the component is created.
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(container -> buildVersion(name, versionExtractor, container)).build();
    }

    private static LibraryVersion buildVersion(String name, VersionExtractor versionExtractor, ComponentContainer container) {
        return LibraryVersion.create(name, versionExtractor.extract(container.get(Context.class)));
    }
}
