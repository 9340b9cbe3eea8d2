package com.baijiayun.livecore.utils;

import java.util.LinkedList;

/**
 * Stand-in for the live SDK's sample window (vendor SDK not served by a registry): keeps the last
 * {@code limit} numbers and averages them.
 */
public class LimitedQueue<E extends Number> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = Math.max(1, limit);
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        while (size() > limit) removeFirst();
        return added;
    }

    /** The mean of the kept samples, 0 when there are none. */
    public double getAverage() {
        if (isEmpty()) return 0;
        double sum = 0;
        for (E e : this) sum += e.doubleValue();
        return sum / size();
    }
}
