/*
 * Runs a three-reel slot machine on top of three RecyclerViews, each showing a shuffled strip
 * built from weighted symbol counts. A spin charges coins, picks a random far-off stop for each
 * reel and smooth-scrolls to it, making reel 3 travel farther than reel 2. When reel 3 goes idle,
 * a delayed check reads the three fully visible positions of each reel, copies their images into a
 * static 3x3 grid, hides the reels, tests five paylines and pays the summed total through
 * UserPrefs and MainActivity. The spin button stays unclickable from a spin's start until that
 * check ends.
 */
package com.jalterel.good.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalterel.good.R;
import com.jalterel.good.activity.MainActivity;
import com.jalterel.good.adapter.SlotAdapter;
import com.jalterel.good.model.ReelSymbol;
import com.jalterel.good.model.TryItem;
import com.jalterel.good.other.SpeedyLinearLayoutManager;
import com.jalterel.good.other.SpinTryManager;
import com.jalterel.good.other.UserPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class SlotFragment extends Fragment {
    public static final String TAG = SlotFragment.class.getSimpleName();

    /**
     * Parallel arrays indexed by symbol: SYMBOL_IDS[i] appears SYMBOL_COUNTS[i] times on each
     * 39-symbol strip, and SYMBOL_COSTS[i] is the text of the i-th cost label; the costs equal
     * ReelSymbol.getPayout for the same id.
     */
    public static final int[] SYMBOL_IDS = new int[]{10, 11, 12, 13, 14, 15};
    public static final int[] SYMBOL_COUNTS = new int[]{20, 8, 5, 3, 2, 1};
    public static final int[] SYMBOL_COSTS = new int[]{80, 200, 500, 1200, 3000, 8000};

    @BindView(R.id.img11)
    public ImageView img11;
    @BindView(R.id.img12)
    public ImageView img12;
    @BindView(R.id.img13)
    public ImageView img13;
    @BindView(R.id.img21)
    public ImageView img21;
    @BindView(R.id.img22)
    public ImageView img22;
    @BindView(R.id.img23)
    public ImageView img23;
    @BindView(R.id.img31)
    public ImageView img31;
    @BindView(R.id.img32)
    public ImageView img32;
    @BindView(R.id.img33)
    public ImageView img33;

    @BindView(R.id.imgLine1)
    public ImageView imgLine1;
    @BindView(R.id.imgLine2)
    public ImageView imgLine2;
    @BindView(R.id.imgLine3)
    public ImageView imgLine3;
    @BindView(R.id.imgLine123)
    public ImageView imgLine123;
    @BindView(R.id.imgLine321)
    public ImageView imgLine321;

    @BindView(R.id.slot_cost_1)
    public TextView tvSlotCost1;
    @BindView(R.id.slot_cost_2)
    public TextView tvSlotCost2;
    @BindView(R.id.slot_cost_3)
    public TextView tvSlotCost3;
    @BindView(R.id.slot_cost_4)
    public TextView tvSlotCost4;
    @BindView(R.id.slot_cost_5)
    public TextView tvSlotCost5;
    @BindView(R.id.slot_cost_6)
    public TextView tvSlotCost6;

    @BindView(R.id.btnSpin)
    public Button btnSpin;

    @BindView(R.id.recyclerView1)
    public RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    public RecyclerView recyclerView2;
    @BindView(R.id.recyclerView3)
    public RecyclerView recyclerView3;

    /**
     * One strip per reel; each adapter shows its list, and evaluateResult reads symbols at
     * positions taken modulo the strip size.
     */
    private ArrayList<ReelSymbol> symbols1 = new ArrayList<>();
    private ArrayList<ReelSymbol> symbols2 = new ArrayList<>();
    private ArrayList<ReelSymbol> symbols3 = new ArrayList<>();

    private boolean spinning = false;
    private int bet = 10;

    private UserPrefs coinManager;
    /**
     * Cached progress value that awardCoins adds to and saves; it is reloaded from UserPrefs
     * before each result check so the cache starts from the stored value.
     */
    private int experience = 0;
    /**
     * When true, the next spin does not use a try and clears the flag.
     */
    private boolean freeSpin = false;

    /**
     * Stop positions of the current spin; target1 stays zero until the first spin, since any stop
     * position is at least 38.
     */
    private int target1 = 0;
    private int target2 = 0;
    private int target3 = 0;

    private SpeedyLinearLayoutManager layoutManager1;
    private SpeedyLinearLayoutManager layoutManager2;
    private SpeedyLinearLayoutManager layoutManager3;

    private SlotAdapter adapter1;
    private SlotAdapter adapter2;
    private SlotAdapter adapter3;

    /**
     * The nine result images in reel-major order, filled by collectSymbolImages and shown or
     * hidden as a group.
     */
    private ArrayList<ImageView> symbolImages = new ArrayList<>();
    private ArrayList<FrameLayout> lineLayouts = new ArrayList<>();

    /**
     * Pulse animation started on winning cells and cancelled before each spin.
     */
    private Animation spinAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_slot, container, false);
        spinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_tap);

        ButterKnife.bind(this, v);

        coinManager = new UserPrefs(getActivity());

        return v;
    }

    /**
     * Order matters: the strips must exist before setupRecyclerViews hands them to the adapters,
     * and the images must be collected before any spin hides them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPlaceholders();
        buildReelStrips();
        setupRecyclerViews();
        collectSymbolImages();
        setupCostLabels();
        initExtras();
    }

    private void initExtras() {
    }

    private void setupCostLabels() {
        // Labels come from SYMBOL_COSTS, so the cost 80 becomes the text 80 COINS.
        tvSlotCost1.setText(String.format("%d COINS", SYMBOL_COSTS[0]));
        tvSlotCost2.setText(String.format("%d COINS", SYMBOL_COSTS[1]));
        tvSlotCost3.setText(String.format("%d COINS", SYMBOL_COSTS[2]));
        tvSlotCost4.setText(String.format("%d COINS", SYMBOL_COSTS[3]));
        tvSlotCost5.setText(String.format("%d COINS", SYMBOL_COSTS[4]));
        tvSlotCost6.setText(String.format("%d COINS", SYMBOL_COSTS[5]));
    }

    private void collectSymbolImages() {
        symbolImages.add(img11);
        symbolImages.add(img12);
        symbolImages.add(img13);
        symbolImages.add(img21);
        symbolImages.add(img22);
        symbolImages.add(img23);
        symbolImages.add(img31);
        symbolImages.add(img32);
        symbolImages.add(img33);
    }

    private void buildReelStrips() {
        // experience is read here and reread before each evaluation.
        experience = coinManager.getExperience();

        // Each id is added its count times, so the strip holds 20 of id 10 and one of id 15,
        // making the higher-paying symbols rarer.
        for (int i = 0; i < SYMBOL_IDS.length; i++) {
            for (int j = 0; j < SYMBOL_COUNTS[i]; j++) {
                symbols1.add(new ReelSymbol(SYMBOL_IDS[i], 0));
            }
        }

        // The other strips hold the same ReelSymbol objects, not copies.
        symbols2.addAll(symbols1);
        symbols3.addAll(symbols1);

        // All three lists start equal and are shuffled with equal seeds, so all three strips end
        // in the same order.
        long seed = System.nanoTime();
        Collections.shuffle(symbols1, new Random(seed));
        Collections.shuffle(symbols2, new Random(seed));
        Collections.shuffle(symbols3, new Random(seed));
    }

    private void initPlaceholders() {
    }

    private void setupRecyclerViews() {
        // Only reel 3 is watched, because startSpin makes it travel farther than reel 2 and so
        // stop after it.
        recyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Idle events before the first spin are ignored.
                if (target1 == 0) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleResultCheck();
                }
            }
        });

        // Adapter changes do not change each RecyclerView's own size, so it can skip re-measuring
        // itself.
        recyclerView1.setHasFixedSize(true);
        recyclerView2.setHasFixedSize(true);
        recyclerView3.setHasFixedSize(true);

        layoutManager1 = new SpeedyLinearLayoutManager(getActivity(), SpeedyLinearLayoutManager.VERTICAL, true);
        layoutManager2 = new SpeedyLinearLayoutManager(getActivity(), SpeedyLinearLayoutManager.VERTICAL, true);
        layoutManager3 = new SpeedyLinearLayoutManager(getActivity(), SpeedyLinearLayoutManager.VERTICAL, true);

        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView2.setLayoutManager(layoutManager2);
        recyclerView3.setLayoutManager(layoutManager3);

        // Each adapter gets its reel's own list, so reading from symbolsN matches what that reel
        // shows.
        adapter1 = new SlotAdapter(symbols1);
        adapter2 = new SlotAdapter(symbols2);
        adapter3 = new SlotAdapter(symbols3);

        recyclerView1.setAdapter(adapter1);
        recyclerView2.setAdapter(adapter2);
        recyclerView3.setAdapter(adapter3);
    }

    @OnClick(R.id.btnSpin)
    public void spinClick() {
        if (spinning) {
            return;
        }

        // A spin is refused while the user is dragging reel 3, whose scroll events drive the
        // result check.
        if (recyclerView3.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }

        startSpin();
    }

    public void startSpin() {
        // A free spin clears its flag instead of using a Spin try; the 20-coin charge below
        // applies either way.
        if (freeSpin) {
            freeSpin = false;
        } else {
            SpinTryManager.useTry(TryItem.TryType.Spin);
        }

        // Paying a negative amount deducts the spin cost with no animation, and experience is
        // unchanged because only positive amounts add to it.
        awardCoins(-20, false);

        initExtras();
        initPlaceholders();
        // Hides the static result grid and win lines so the moving reels are visible during the
        // spin.
        hideWinningLines();
        resetCostColors();
        recyclerView1.setVisibility(View.VISIBLE);
        recyclerView2.setVisibility(View.VISIBLE);
        recyclerView3.setVisibility(View.VISIBLE);

        // Example with the 39-symbol strips and last visible position 2 on each reel: reel 1 stops
        // at 41 to 118, reel 2 at 80 to 196, reel 3 at 119 to 274, before the adjustment below.
        int finalPos1 = pickStopPosition(1);
        int finalPos2 = pickStopPosition(2);
        int finalPos3 = pickStopPosition(3);

        // Reel 3 must travel farther than reel 2, as its stop starts the evaluation. Adding full
        // strip lengths only changes how far reel 3 travels. The landing symbol, taken modulo the
        // strip length, stays the same.
        while (finalPos3 - layoutManager3.findLastCompletelyVisibleItemPosition()
                <= finalPos2 - layoutManager2.findLastCompletelyVisibleItemPosition()) {
            // Example: with both reels at last position 2, reel 2 stopping at 196 and reel 3 at
            // 150, 148 is not past 194, so 39 is added to reach 189 and again to reach 228.
            finalPos3 += symbols3.size();
        }

        recyclerView1.smoothScrollToPosition(finalPos1);
        recyclerView2.smoothScrollToPosition(finalPos2);
        recyclerView3.smoothScrollToPosition(finalPos3);

        target1 = finalPos1;
        target2 = finalPos2;
        target3 = finalPos3;
        // Blocks taps until evaluateResult makes the button clickable again.
        btnSpin.setClickable(false);
    }

    /**
     * Adds to the reel's last fully visible position a random offset from col strip lengths up to
     * just under 2*col+1 strip lengths, so higher reels spin farther; an unknown col returns 1.
     */
    private int pickStopPosition(int col) {
        int base = 0;
        int range = 0;
        int stopIndex = 1;
        switch (col) {
            case 1:
                base = symbols1.size() * 1;
                range = symbols1.size() * 2;
                stopIndex = layoutManager1.findLastCompletelyVisibleItemPosition();
                stopIndex += new Random().nextInt(range) + base;
                break;
            case 2:
                base = symbols1.size() * 2;
                range = symbols1.size() * 3;
                stopIndex = layoutManager2.findLastCompletelyVisibleItemPosition();
                stopIndex += new Random().nextInt(range) + base;
                break;
            case 3:
                base = symbols1.size() * 3;
                range = symbols1.size() * 4;
                stopIndex = layoutManager3.findLastCompletelyVisibleItemPosition();
                stopIndex += new Random().nextInt(range) + base;
                break;
        }
        return stopIndex;
    }

    /**
     * Also clears each image's background and animation, and cancels the shared pulse animation so
     * no cell keeps pulsing into the next spin.
     */
    private void hideWinningLines() {
        for (ImageView view : symbolImages) {
            view.setVisibility(View.INVISIBLE);
            view.setBackgroundColor(Color.TRANSPARENT);

            if (spinAnimation != null) {
                view.clearAnimation();
            }
        }

        imgLine1.setVisibility(View.INVISIBLE);
        imgLine2.setVisibility(View.INVISIBLE);
        imgLine3.setVisibility(View.INVISIBLE);
        imgLine123.setVisibility(View.INVISIBLE);
        imgLine321.setVisibility(View.INVISIBLE);

        if (spinAnimation != null) {
            spinAnimation.cancel();
        }
    }

    private void scheduleResultCheck() {
        // A Handler created here posts to this thread's looper, which for a scroll callback is the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                evaluateResult();
            }
        }, 300);
    }

    private void evaluateResult() {
        experience = coinManager.getExperience();

        // Wins on several lines add up: if all nine cells hold id 10, all five lines win and the
        // payout is 5 × 80 = 400.
        int payout = 0;

        // Taking positions modulo the strip size maps the scrolled position onto the strip, and
        // the +2, +1 and +0 offsets give rows 1, 2 and 3; first visible position 120 on a 39-item
        // strip gives indexes 5, 4 and 3.
        int index11 = (layoutManager1.findFirstCompletelyVisibleItemPosition() + 2) % symbols1.size();
        int index12 = (layoutManager1.findFirstCompletelyVisibleItemPosition() + 1) % symbols1.size();
        int index13 = layoutManager1.findFirstCompletelyVisibleItemPosition() % symbols1.size();

        int index21 = (layoutManager2.findFirstCompletelyVisibleItemPosition() + 2) % symbols1.size();
        int index22 = (layoutManager2.findFirstCompletelyVisibleItemPosition() + 1) % symbols1.size();
        int index23 = layoutManager2.findFirstCompletelyVisibleItemPosition() % symbols1.size();

        int index31 = (layoutManager3.findFirstCompletelyVisibleItemPosition() + 2) % symbols1.size();
        int index32 = (layoutManager3.findFirstCompletelyVisibleItemPosition() + 1) % symbols1.size();
        int index33 = layoutManager3.findFirstCompletelyVisibleItemPosition() % symbols1.size();

        // Symbols of reel 1 fill img11 to img13, and likewise for reels 2 and 3, so the first
        // digit of each name is the reel and the second the row.
        ReelSymbol s1c1 = symbols1.get(index11);
        ReelSymbol s1c2 = symbols1.get(index12);
        ReelSymbol s1c3 = symbols1.get(index13);

        ReelSymbol s2c1 = symbols2.get(index21);
        ReelSymbol s2c2 = symbols2.get(index22);
        ReelSymbol s2c3 = symbols2.get(index23);

        ReelSymbol s3c1 = symbols3.get(index31);
        ReelSymbol s3c2 = symbols3.get(index32);
        ReelSymbol s3c3 = symbols3.get(index33);

        img11.setImageResource(s1c1.getImageResource());
        img12.setImageResource(s1c2.getImageResource());
        img13.setImageResource(s1c3.getImageResource());

        img21.setImageResource(s2c1.getImageResource());
        img22.setImageResource(s2c2.getImageResource());
        img23.setImageResource(s2c3.getImageResource());

        img31.setImageResource(s3c1.getImageResource());
        img32.setImageResource(s3c2.getImageResource());
        img33.setImageResource(s3c3.getImageResource());

        // The static images replace the reels for display until the next spin makes the reels
        // visible again.
        recyclerView1.setVisibility(View.INVISIBLE);
        recyclerView2.setVisibility(View.INVISIBLE);
        recyclerView3.setVisibility(View.INVISIBLE);

        // Five paylines are checked: both diagonals and the three rows.
        if (symbols1.get(index11).getSymbolId() == symbols2.get(index22).getSymbolId()
                && symbols1.get(index11).getSymbolId() == symbols3.get(index33).getSymbolId()) {
            img11.startAnimation(spinAnimation);
            img22.startAnimation(spinAnimation);
            img33.startAnimation(spinAnimation);

            highlightCost(s1c1);
            imgLine123.setVisibility(View.VISIBLE);

            // Each line compares symbol ids across the three reels and adds the payout of the
            // reel-1 cell in that line.
            payout += symbols1.get(index11).getPayout();
        }

        // The other diagonal runs from row 3 of reel 1 through the middle to row 1 of reel 3.
        if (symbols1.get(index13).getSymbolId() == symbols2.get(index22).getSymbolId()
                && symbols1.get(index13).getSymbolId() == symbols3.get(index31).getSymbolId()) {
            img13.startAnimation(spinAnimation);
            img22.startAnimation(spinAnimation);
            img31.startAnimation(spinAnimation);

            highlightCost(s1c3);
            imgLine321.setVisibility(View.VISIBLE);

            payout += symbols1.get(index13).getPayout();
        }

        // Row lines keep the same row index across all three reels; here row 1.
        if (symbols1.get(index11).getSymbolId() == symbols2.get(index21).getSymbolId()
                && symbols1.get(index11).getSymbolId() == symbols3.get(index31).getSymbolId()) {
            img11.startAnimation(spinAnimation);
            img21.startAnimation(spinAnimation);
            img31.startAnimation(spinAnimation);

            highlightCost(s1c1);
            imgLine1.setVisibility(View.VISIBLE);

            payout += symbols1.get(index11).getPayout();
        }

        if (symbols1.get(index12).getSymbolId() == symbols2.get(index22).getSymbolId()
                && symbols1.get(index12).getSymbolId() == symbols3.get(index32).getSymbolId()) {
            img12.startAnimation(spinAnimation);
            img22.startAnimation(spinAnimation);
            img32.startAnimation(spinAnimation);

            highlightCost(s1c2);
            imgLine2.setVisibility(View.VISIBLE);

            payout += symbols1.get(index12).getPayout();
        }

        if (symbols1.get(index13).getSymbolId() == symbols2.get(index23).getSymbolId()
                && symbols1.get(index13).getSymbolId() == symbols3.get(index33).getSymbolId()) {
            img13.startAnimation(spinAnimation);
            img23.startAnimation(spinAnimation);
            img33.startAnimation(spinAnimation);

            highlightCost(s1c3);
            imgLine3.setVisibility(View.VISIBLE);

            payout += symbols1.get(index13).getPayout();
        }

        // Shows the whole grid again, since hideWinningLines made every image invisible.
        for (ImageView view : symbolImages) {
            view.setVisibility(View.VISIBLE);
        }

        for (FrameLayout layout : lineLayouts) {
            layout.setVisibility(View.VISIBLE);
        }

        // Only here does the spin button accept taps again after startSpin.
        btnSpin.setClickable(true);

        // A spin with no winning line pays nothing here; its cost was already taken in startSpin.
        if (payout > 0) {
            awardCoins(payout, true);
        }
    }

    /**
     * Adds a signed amount to the stored coins, updates and saves experience, then tells
     * MainActivity to refresh its display, with animate chosen by the caller.
     */
    private void awardCoins(int payout, boolean animate) {
        // Winnings also add a quarter of their value to the progress counter.
        if (payout > 0) {
            // Integer division: a 200 payout adds 50, an 80 payout adds 20, and the -20 spin
            // charge adds nothing.
            experience += payout / 4;
        }

        // Experience is saved from the experience field. The balance is the stored coins plus the
        // amount, which may be negative.
        coinManager.saveProgress(experience, coinManager.getCoins() + payout);
        // A delayed evaluation may run after the user has left this screen.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).updateUserData(payout, animate);
        }
    }

    /**
     * Turns the cost label matching the symbol's payout green; a payout that matches no case, such
     * as 999, changes nothing.
     */
    private void highlightCost(ReelSymbol symbol) {
        switch (symbol.getPayout()) {
            case 80:
                tvSlotCost1.setTextColor(Color.GREEN);
                break;
            case 200:
                tvSlotCost2.setTextColor(Color.GREEN);
                break;
            case 500:
                tvSlotCost3.setTextColor(Color.GREEN);
                break;
            case 1200:
                tvSlotCost4.setTextColor(Color.GREEN);
                break;
            case 3000:
                tvSlotCost5.setTextColor(Color.GREEN);
                break;
            case 8000:
                tvSlotCost6.setTextColor(Color.GREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Returns all labels to white so highlights from the last spin do not carry over.
     */
    private void resetCostColors() {
        tvSlotCost1.setTextColor(Color.WHITE);
        tvSlotCost2.setTextColor(Color.WHITE);
        tvSlotCost3.setTextColor(Color.WHITE);
        tvSlotCost4.setTextColor(Color.WHITE);
        tvSlotCost5.setTextColor(Color.WHITE);
        tvSlotCost6.setTextColor(Color.WHITE);
    }
}
