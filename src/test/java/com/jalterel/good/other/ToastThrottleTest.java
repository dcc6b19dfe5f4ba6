/*
 * Checks that ToastThrottle shows a text at once and drops the same text again until more than
 * four seconds have passed. It also checks that a different text is never held back. ShadowToast
 * counts each toast actually shown.
 */
package com.jalterel.good.other;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** ToastThrottle is instrumented, so its System.currentTimeMillis() follows Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalterel.good.other")
public class ToastThrottleTest {

    @Test
    public void sameMessageWaitsFourSeconds() {
        ToastThrottle.showToast(RuntimeEnvironment.getApplication(), "a");
        ToastThrottle.showToast(RuntimeEnvironment.getApplication(), "a");
        assertEquals(1, ShadowToast.shownToastCount());
        // A different text shows at once even though "a" was just shown.
        ToastThrottle.showToast(RuntimeEnvironment.getApplication(), "b");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("b", ShadowToast.getTextOfLatestToast());

        // At exactly 4000 ms the repeat of "a" is still dropped, and at 4001 ms it shows, so the
        // wait is strictly longer than 4000 ms. Showing "b" in between does not reset the wait for
        // "a".
        ShadowSystemClock.advanceBy(Duration.ofMillis(4000));
        ToastThrottle.showToast(RuntimeEnvironment.getApplication(), "a");
        assertEquals(2, ShadowToast.shownToastCount());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        ToastThrottle.showToast(RuntimeEnvironment.getApplication(), "a");
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
