/*
 * Holds one reel symbol by its numeric id, which alone decides its drawable and its coin payout;
 * ids 10 to 15 are the known ones.
 */
package com.jalterel.good.model;

import com.jalterel.good.R;

public class ReelSymbol {
    private int symbolId;
    private int variant;

    public ReelSymbol(int symbolId, int variant) {
        this.symbolId = symbolId;
        this.variant = variant;
    }

    public int getSymbolId() {
        return symbolId;
    }

    public int getImageResource() {
        // Ids outside 10 to 15 fall back to slot_1.
        int imageRes = R.drawable.slot_1;
        if (symbolId == 10) {
            imageRes = R.drawable.slot_1;
        } else if (symbolId == 11) {
            imageRes = R.drawable.slot_6;
        } else if (symbolId == 12) {
            imageRes = R.drawable.slot_2;
        } else if (symbolId == 13) {
            imageRes = R.drawable.slot_5;
        } else if (symbolId == 14) {
            imageRes = R.drawable.slot_3;
        } else if (symbolId == 15) {
            imageRes = R.drawable.slot_4;
        }
        return imageRes;
    }

    /**
     * Payouts rise with the id, from 80 for 10 to 8000 for 15, matching the order of
     * SlotFragment's SYMBOL_COSTS.
     */
    public int getPayout() {
        if (symbolId == 15) {
            return 8000;
        } else if (symbolId == 14) {
            return 3000;
        } else if (symbolId == 13) {
            return 1200;
        } else if (symbolId == 12) {
            return 500;
        } else if (symbolId == 11) {
            return 200;
        } else if (symbolId == 10) {
            return 80;
        }
        // Any other id pays 999, which matches none of the cost labels SlotFragment highlights.
        return 999;
    }
}
