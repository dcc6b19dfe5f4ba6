/*
 * Rations uses of each TryType with a list of TryItem slots kept in Hawk under a key built from
 * the type name. Each slot holds a ready flag and the time it becomes ready again. useTry first
 * refreshes the list, then consumes one ready slot and stamps its cooldown.
 */
package com.jalterel.good.other;

import android.util.Log;

import com.jalterel.good.model.TryItem;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SpinTryManager {

    /**
     * Number of slots per type; useTry reads this many items, so the stored list must hold at
     * least that many.
     */
    private static int getTryLimit(TryItem.TryType type) {
        switch (type) {
            case Spin:
                return 5;
            case Pig:
                return 5;
            case Card:
                return 4;
            case GetReward:
                return 5;
            default:
                return 3;
        }
    }

    private static int getCooldownMinutes(TryItem.TryType type) {
        switch (type) {
            case Spin:
                return 30;
            case Pig:
                return 80;
            case Card:
                return 120;
            case GetReward:
                return 30;
            default:
                return 60;
        }
    }

    public static void useTry(TryItem.TryType type){
        refreshTries(type);
        ArrayList<TryItem> tries = Hawk.get("PREF_KEY_TRY_COUNT"+type.toString());
        int index = 1;
        // Scans from the last slot backwards and takes the first ready one; index is one plus the
        // unready slots passed on the way. For Spin (30 minutes), with the last two slots in use
        // and the third from last ready, index is 3, so that slot is ready again in 90 minutes. If
        // no slot is ready, nothing is saved.
        for (int i = getTryLimit(type) - 1; i >= 0; i--) {
            TryItem item = tries.get(i);
            if (!item.isReady()) {
                index++;
                continue;
            }
            item.setReady(false);
            long currentTimeMillis = TimeProvider.getInstance().getCurrentDate().getTime();
            // Each try already in use adds another cooldown period
            item.setTimestamp(currentTimeMillis + (getCooldownMinutes(type) * index * 1000 * 60));
            Log.d("USE_ONE_TRY", new Date(item.getTimestamp()).toString());

            Hawk.put("PREF_KEY_TRY_COUNT"+type.toString(), tries);
            break;
        }
    }

    private static void refreshTries(TryItem.TryType type){
        ArrayList<TryItem> tries = Hawk.get("PREF_KEY_TRY_COUNT"+type.toString());
        // On first use, a list of the type's limit of ready slots with zero timestamps is created
        // and stored.
        if (tries == null) {
            tries = new ArrayList<>();
            for (int i = 0; i < getTryLimit(type); i++) {
                tries.add(new TryItem(0,true,type));
            }
        }
        Hawk.put("PREF_KEY_TRY_COUNT"+type.toString(), tries);
        // marks tries whose cooldown has passed as ready again
        restoreExpiredTries(type);
    }

    private static void restoreExpiredTries(TryItem.TryType type) {
        ArrayList<TryItem> tries = Hawk.get("PREF_KEY_TRY_COUNT"+type.toString());

        Date currentDate = TimeProvider.getInstance().getCurrentDate();
        Calendar cCurrentDate = Calendar.getInstance();
        cCurrentDate.setTime(currentDate);

        for (TryItem item : tries) {
            if (!item.isReady()) {
                Date savedDate = new Date(item.getTimestamp());
                Calendar cSavedDate = Calendar.getInstance();
                cSavedDate.setTime(savedDate);

                // A slot becomes ready only once its timestamp is strictly earlier than now.
                if (cSavedDate.before(cCurrentDate)) {
                    item.setReady(true);
                }
            }
        }

        Hawk.put("PREF_KEY_TRY_COUNT"+type.toString(), tries);
    }

}
