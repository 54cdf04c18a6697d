/*
 * Checks that notifyFinish calls the listeners added through the FinishSource interface, skips a
 * null one, and calls a listener added twice two times.
 */
package app.api.event;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import lifecycle.FinishSource;

import org.junit.After;
import org.junit.Test;

public class FinishCallbackRegistryTest {

    @After
    public void clearListeners() {
        // The listener list is static, so it is cleared after each test to keep listeners from
        // carrying over into the next test.
        FinishCallbackRegistry.listeners.clear();
    }

    @Test
    public void notifyFinishCallsEachRegisteredListener() {
        AtomicInteger calls = new AtomicInteger();
        FinishSource source = new FinishCallbackRegistry();
        source.addFinishListener(calls::incrementAndGet);

        FinishCallbackRegistry.notifyFinish();

        assertEquals(1, calls.get());
    }

    @Test
    public void nullIsIgnoredAndADuplicateIsNotifiedTwice() {
        AtomicInteger calls = new AtomicInteger();
        FinishSource.FinishListener listener = calls::incrementAndGet;
        FinishSource source = new FinishCallbackRegistry();
        source.addFinishListener(null);
        source.addFinishListener(listener);
        source.addFinishListener(listener);

        FinishCallbackRegistry.notifyFinish();

        // Two calls: the null was ignored, and the same listener added twice counts twice.
        assertEquals(2, calls.get());
    }
}
