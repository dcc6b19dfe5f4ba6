/*
 * Checks how SpinTryManager spends spin tries and sets their cooldown ends, reading the list it
 * stores in Hawk. The test fixes the time by writing TimeProvider's base fields through
 * reflection. An @After hook clears the fixed date, so each test starts from the device clock.
 */
package com.jalterel.good.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.jalterel.good.model.TryItem;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SpinTryManagerTest {

    private static final long MINUTE = 60 * 1000;

    /** Moves TimeProvider's clock, the one SpinTryManager reads, to the given time. */
    private static void clockAt(long millis) {
        ReflectionHelpers.setField(TimeProvider.getInstance(), "baseElapsedTime", SystemClock.elapsedRealtime());
        ReflectionHelpers.setField(TimeProvider.getInstance(), "baseDate", new Date(millis));
    }

    @After
    public void deviceClock() {
        // Without this, a later test would still read the date the last test set.
        ReflectionHelpers.setField(TimeProvider.getInstance(), "baseDate", null);
    }

    private static ArrayList<TryItem> tries() {
        // The key is the prefix joined to TryType.Spin's string form, and it must match the key
        // SpinTryManager writes. If nothing is stored there, the list is null and the size checks
        // throw.
        return Hawk.get("PREF_KEY_TRY_COUNT" + TryItem.TryType.Spin);
    }

    @Test
    public void usedTriesCoolDownAndComeBack() {
        long now = System.currentTimeMillis();
        clockAt(now);
        SpinTryManager.useTry(TryItem.TryType.Spin);
        SpinTryManager.useTry(TryItem.TryType.Spin);
        // Two uses leave five tries in the list, with the spent ones at its end.
        assertEquals(5, tries().size());
        assertFalse(tries().get(4).isReady());
        assertEquals(now + 30 * MINUTE, tries().get(4).getTimestamp());
        // each try already in use adds another cooldown period
        assertFalse(tries().get(3).isReady());
        assertEquals(now + 60 * MINUTE, tries().get(3).getTimestamp());
        assertTrue(tries().get(2).isReady());

        // Past the first cooldown, the last try is ready again and is the one spent next.
        clockAt(now + 31 * MINUTE);
        SpinTryManager.useTry(TryItem.TryType.Spin);
        assertEquals(now + 61 * MINUTE, tries().get(4).getTimestamp());
        assertFalse(tries().get(3).isReady());
        assertTrue(tries().get(2).isReady());
    }

    @Test
    public void sortingPutsTheNewestTryFirst() {
        // A fixed time, not the current one, keeps the expected timestamp the same on every run.
        long now = 1_768_000_000_000L;
        clockAt(now);
        SpinTryManager.useTry(TryItem.TryType.Spin);
        ArrayList<TryItem> tries = tries();
        // Ordering comes from TryItem's compareTo. The only spent try, ending at now + 30 min, is
        // expected at index 0.
        Collections.sort(tries);
        assertEquals(now + 30 * MINUTE, tries.get(0).getTimestamp());
    }
}
