/*
 * Checks MainActivity and its fragments end to end under Robolectric: the starting user data, the
 * back and exit dialogs, the game's spins, payouts and reel stops, and the level-up animation.
 * Each test builds a fresh activity and moves the main looper's clock with idle, so posted delays
 * and animations run. symbolShown and costLabel map a result image or a symbol back through
 * SlotFragment.SYMBOL_IDS and ReelSymbol.
 */
package com.jalterel.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalterel.good.activity.MainActivity;
import com.jalterel.good.dialog.ExitDialogFragment;
import com.jalterel.good.fragment.HomeFragment;
import com.jalterel.good.fragment.SlotFragment;
import com.jalterel.good.model.ReelSymbol;
import com.jalterel.good.model.TryItem;
import com.jalterel.good.other.NotificationScheduler;
import com.jalterel.good.other.UserPrefs;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The five paylines as result image ids, each with the line image it shows. */
    private static final int[][] LINES = {
            {R.id.img11, R.id.img21, R.id.img31, R.id.imgLine1},
            {R.id.img12, R.id.img22, R.id.img32, R.id.imgLine2},
            {R.id.img13, R.id.img23, R.id.img33, R.id.imgLine3},
            {R.id.img11, R.id.img22, R.id.img33, R.id.imgLine123},
            {R.id.img13, R.id.img22, R.id.img31, R.id.imgLine321}};

    /**
     * Moves the main looper's clock forward and runs everything due by then, so delays and
     * animations finish without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int progress(MainActivity activity) {
        return ((ProgressBar) activity.findViewById(R.id.toolbar_user_progress)).getProgress();
    }

    private static ExitDialogFragment exitDialog(MainActivity activity) {
        return (ExitDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ExitDialogFragment.class.getSimpleName());
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void mainScreenShowsUserAndAsksBeforeExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        // With no saved data, the user starts with 1000 coins, level 1 and an empty progress bar.
        assertEquals("1000", text(activity, R.id.tvUserCoins));
        assertEquals("1", text(activity, R.id.tvUserLevel));
        assertEquals(0, progress(activity));
        assertTrue(shown(activity) instanceof HomeFragment);

        // Back on the home screen asks with an AlertDialog instead of leaving. Its negative button
        // closes the dialog and keeps the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // This time the positive button is pressed, which finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeOpensGameAndExitDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        activity.findViewById(R.id.btnPlay).performClick();
        idle(1);
        assertTrue(shown(activity) instanceof SlotFragment);
        // Back from the game must bring the home screen back rather than open the exit dialog.
        activity.onBackPressed();
        idle(1);
        assertTrue(shown(activity) instanceof HomeFragment);

        activity.findViewById(R.id.btnExit).performClick();
        idle(1);
        // The exit button uses ExitDialogFragment with its own yes and no buttons, unlike back's
        // AlertDialog. No removes the fragment, so after the looper idles the tag lookup returns
        // null.
        exitDialog(activity).getDialog().findViewById(R.id.btnExitNo).performClick();
        idle(1);
        assertNull(exitDialog(activity));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnExit).performClick();
        idle(1);
        // Yes finishes the activity at once, with no looper idle in between.
        exitDialog(activity).getDialog().findViewById(R.id.btnExitYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void spinPaysTheLinesTheResultShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnPlay).performClick();
        idle(1);
        // Tracks the expected balance: each spin costs 20 coins and adds back its payout.
        int coins = 1000;
        int experience = 0;
        boolean won = false;
        // Spins until one spin pays, at most 20 times. The stops are random, so 20 losing spins in
        // a row fail at assertTrue(won).
        for (int spin = 0; spin < 20 && !won; spin++) {
            activity.findViewById(R.id.btnSpin).performClick();
            coins -= 20;
            // Ten seconds covers the reels stopping and the result being evaluated.
            idle(10);
            int payout = 0;
            for (int[] line : LINES) {
                int symbol = symbolShown(activity, line[0]);
                // A line pays when its three cells show the same symbol, and its line image must
                // be visible exactly in that case. The paying symbol's cost label must also turn
                // green.
                boolean pays = symbol == symbolShown(activity, line[1]) && symbol == symbolShown(activity, line[2]);
                assertEquals(pays, activity.findViewById(line[3]).getVisibility() == View.VISIBLE);
                if (pays) {
                    payout += new ReelSymbol(symbol, 0).getPayout();
                    assertEquals(Color.GREEN, costLabel(activity, symbol).getCurrentTextColor());
                }
            }
            coins += payout;
            // Experience grows by a quarter of the payout, rounded down by integer division, so a
            // payout of 30 adds 7.
            experience += payout / 4;
            won = payout > 0;
            assertEquals(String.valueOf(coins), text(activity, R.id.tvUserCoins));
        }
        assertTrue(won);
        // The saved experience, and the level and progress derived from it, must agree with the
        // totals tracked here.
        assertEquals(experience, new UserPrefs(activity).getExperience());
        assertEquals(String.valueOf(NotificationScheduler.getLevel(experience)), text(activity, R.id.tvUserLevel));
        assertEquals(NotificationScheduler.getLevelPercent(experience),
                progress(activity));
        // After a spin, the last spin try saved under this Hawk key is no longer ready.
        ArrayList<TryItem> tries = Hawk.get("PREF_KEY_TRY_COUNT" + TryItem.TryType.Spin);
        assertFalse(tries.get(tries.size() - 1).isReady());
    }

    @Test
    public void reelThreeTravelsFarthestSoItStopsLast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnPlay).performClick();
        idle(1);
        LinearLayoutManager reel2 = (LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.recyclerView2)).getLayoutManager();
        LinearLayoutManager reel3 = (LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.recyclerView3)).getLayoutManager();
        // The stops are random; reel 3's stop starts the evaluation, so reel 2 must not run on.
        for (int spin = 0; spin < 30; spin++) {
            // Positions are read before each spin, so each assertion compares only how far this
            // spin moved the reels.
            int from2 = reel2.findFirstCompletelyVisibleItemPosition();
            int from3 = reel3.findFirstCompletelyVisibleItemPosition();
            activity.findViewById(R.id.btnSpin).performClick();
            idle(6);
            // Reel 3 must move strictly more items than reel 2 on every one of the 30 random
            // spins.
            assertTrue("spin " + spin, reel3.findFirstCompletelyVisibleItemPosition() - from3
                    > reel2.findFirstCompletelyVisibleItemPosition() - from2);
        }
    }

    @Test
    public void levelUpAnimatesProgressToTheNewLevel() {
        // Saved before the activity is built, so it starts with 1000 coins and experience 90,
        // which the level rules place at 90% of level 1.
        new UserPrefs(RuntimeEnvironment.getApplication()).saveProgress(90, 1000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        assertEquals(90, progress(activity));

        // Experience 125 is 25% into level 2, which begins after 100, so the bar has to fall from
        // 90 and then climb to 25.
        new UserPrefs(activity).saveProgress(125, 1500);
        final int[] halfway = new int[1];
        // Samples the bar 1.5 s into the three-second idle, while it is climbing again.
        new Handler(Looper.getMainLooper()).postDelayed(() -> halfway[0] = progress(activity), 1500);
        activity.updateUserData(500, true);
        idle(3);
        // down to zero in the first second, then up again in the next
        assertTrue(halfway[0] > 0 && halfway[0] < 25);
        assertEquals("1500", text(activity, R.id.tvUserCoins));
        assertEquals("2", text(activity, R.id.tvUserLevel));
        assertEquals(25, progress(activity));
    }

    /** The symbol id whose image a result cell shows. */
    private static int symbolShown(MainActivity activity, int cell) {
        // Reads the resource id the cell's drawable was loaded from and returns the symbol whose
        // image uses that id.
        int image = shadowOf(((ImageView) activity.findViewById(cell)).getDrawable()).getCreatedFromResId();
        for (int id : SlotFragment.SYMBOL_IDS) {
            if (new ReelSymbol(id, 0).getImageResource() == image) {
                return id;
            }
        }
        throw new AssertionError("no symbol shows image " + image);
    }

    private static TextView costLabel(MainActivity activity, int symbol) {
        // The labels are in the same order as SlotFragment.SYMBOL_IDS, six of them; a symbol
        // missing from that list fails the test.
        int[] labels = {R.id.slot_cost_1, R.id.slot_cost_2, R.id.slot_cost_3, R.id.slot_cost_4, R.id.slot_cost_5, R.id.slot_cost_6};
        for (int i = 0; i < SlotFragment.SYMBOL_IDS.length; i++) {
            if (SlotFragment.SYMBOL_IDS[i] == symbol) {
                return (TextView) activity.findViewById(labels[i]);
            }
        }
        throw new AssertionError();
    }
}
