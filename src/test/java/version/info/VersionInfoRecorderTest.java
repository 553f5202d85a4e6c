/*
 * Builds a Firebase ComponentRuntime from two version components and VersionInfoRecorder's
 * component. It then checks that the resolved UserAgentProvider joins every contributed
 * name/version pair; Runnable::run makes component setup run on the calling thread.
 */
package version.info;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class VersionInfoRecorderTest {

    @Test
    public void userAgentListsEveryContributedVersion() {
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(VersionComponents.component("a", "1"))
                .addComponent(VersionComponents.component("b", "2"))
                .addComponent(VersionInfoRecorder.getComponent())
                .build();

        String userAgent = runtime.get(UserAgentProvider.class).getUserAgent();

        // The order follows set iteration, so only the parts and their separators are fixed.
        assertEquals(7, userAgent.length());
        // "a/1 b/2" is 7 characters long, two 3-character parts and one space, and splitting on
        // the space must give back both pairs.
        assertEquals(new HashSet<>(Arrays.asList("a/1", "b/2")), new HashSet<>(Arrays.asList(userAgent.split(" "))));
    }
}
