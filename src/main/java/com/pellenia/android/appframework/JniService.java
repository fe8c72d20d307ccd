package com.pellenia.android.appframework;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the ids that pair each framework object with its native counterpart. Ids start at 1;
 * 0 and -1 stay free to mark objects without or after their native part.
 */
class JniService {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    static int nextId() {
        return NEXT_ID.getAndIncrement();
    }
}
