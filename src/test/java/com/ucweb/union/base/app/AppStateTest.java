/*
 * Checks the AppState start-up order: listeners passed to whenReady before start are held back.
 * initialize sets AppContext.context and runs nothing, and start runs each waiting listener's
 * onPrepare and onReady. With postOnMain set, onPrepare runs at once but onReady is posted to the
 * main looper. This holds both for listeners that were waiting before start and for those added
 * after it.
 */
package com.ucweb.union.base.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ucweb.union.base.component.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    private final List<String> calls = new ArrayList<>();

    private ReadyListener listener(final String name) {
        return new ReadyListener() {
            public void onPrepare() { calls.add(name + ".prepare"); }
            public void onReady() { calls.add(name + ".ready"); }
        };
    }

    @Before
    public void reset() {
        // AppState.instance is static, so each test replaces it to avoid inheriting listeners or
        // started state from another test.
        AppState.instance = new AppState();
    }

    @Test
    public void startRunsWaitingListeners() {
        AppState.instance.whenReady(listener("a"));
        assertEquals(0, calls.size());
        AppState.initialize(RuntimeEnvironment.getApplication());
        assertEquals(RuntimeEnvironment.getApplication(), AppContext.context);
        // initialize alone runs no listener callbacks.
        assertEquals(0, calls.size());
        AppState.start();
        assertEquals(Arrays.asList("a.prepare", "a.ready"), calls);
    }

    @Test
    public void readyListenerIsPostedWhenAskedAndWaitsBetweenInitializeAndStart() {
        AppState.initialize(RuntimeEnvironment.getApplication());
        AppState.instance.whenReady(listener("early"));
        // Set after the early listener was added but before start, and it still applies to that
        // listener.
        AppState.instance.postOnMain = true;
        AppState.start();
        AppState.instance.whenReady(listener("late"));
        // Both onPrepare calls ran at once, the late one straight from whenReady because start had
        // already run; no onReady has run yet.
        assertEquals(Arrays.asList("early.prepare", "late.prepare"), calls);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper runs the posted onReady calls in the order the listeners were
        // registered.
        assertEquals(Arrays.asList("early.prepare", "late.prepare", "early.ready", "late.ready"), calls);
    }
}
