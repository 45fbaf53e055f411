/*
 * Checks that a receiver registered for a scope gets bus posts only while that scope is resumed,
 * even when it was registered before the scope was ever resumed. The test registers, posts once,
 * resumes, posts again, then pauses and removes the scope before checking what arrived.
 */
package com.michaelflisar.androknife.otto;

import static org.junit.Assert.assertEquals;

import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Subscribers of a scope are on the bus while the scope is resumed. */
public class ScopedBusProviderTest extends AppTest {

    public static class Receiver {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void onText(String text) {
            received.add(text);
        }
    }

    @Test
    public void aSubscriberRegisteredBeforeItsScopesBusExistsReceivesOnceTheScopeResumes() {
        Object scope = new Object();
        Receiver receiver = new Receiver();
        ScopedBusProvider.getInstance().register(scope, receiver);
        BusProvider.getBus().post("paused");
        ScopedBusProvider.getInstance().resume(scope);
        BusProvider.getBus().post("resumed");
        ScopedBusProvider.getInstance().pause(scope);
        ScopedBusProvider.getInstance().removeScope(scope);
        // "paused" must be absent: it was posted before resume, so the receiver was not yet on the
        // bus.
        assertEquals(java.util.Collections.singletonList("resumed"), receiver.received);
    }
}
