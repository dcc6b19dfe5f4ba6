/*
 * Records one timed attempt of a TryType with a ready flag; its natural order sorts newest
 * timestamps first.
 */
package com.jalterel.good.model;

import android.support.annotation.NonNull;

public class TryItem implements Comparable {
    private long timestamp;
    private boolean ready;
    private TryType tryType;

    @Override
    public int compareTo(@NonNull Object o) {
        // Any object that is not a TryItem throws ClassCastException here.
        TryItem other = (TryItem) o;
        return compareByTimestamp(other);
    }

    public int compareByTimestamp(@NonNull TryItem other) {
        // Arguments are reversed to sort descending: with this at 5 and other at 9,
        // Long.compare(9, 5) is 1, so the item at 9 comes first.
        return Long.compare(other.getTimestamp(), this.getTimestamp());
    }

    public enum TryType {Pig, Roulette, Spin, Card, GetReward}

    public TryItem(long timestamp, boolean ready, TryType tryType) {
        this.timestamp = timestamp;
        this.ready = ready;
        this.tryType = tryType;
    }

    public boolean isReady() {
        return ready;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public String toString() {
        return "TryItem{" +
                "timestamp=" + timestamp +
                ", isReady=" + ready +
                ", tryType=" + tryType +
                '}';
    }
}
