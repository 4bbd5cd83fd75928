/*
 * Checks the shared ThreadPoolManager singleton: execute runs a task and skips null, and remove
 * takes a task out of the queue before it starts. To make later tasks queue, the remove test first
 * fills every worker with a task blocked on a latch.
 */
package com.fenviTec.houseKeeperAgent.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadPoolManagerTest {

    /**
     * All tests share the one pool, so every task that blocks must be released before its test
     * ends.
     */
    private final ThreadPoolManager pool = ThreadPoolManager.getInstance();

    @Test
    public void executeRunsTheTaskAndIgnoresNull() throws InterruptedException {
        // null must be accepted without throwing, or the test stops here.
        pool.execute(null);
        CountDownLatch ran = new CountDownLatch(1);
        pool.execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void removeDropsAQueuedTask() throws InterruptedException {
        CountDownLatch release = new CountDownLatch(1);
        // Assumes the pool has exactly this many threads: with fewer, busy never reaches zero and
        // the await fails; with more, removed starts on a free thread and can't be removed.
        int threads = Runtime.getRuntime().availableProcessors() * 2 + 1;
        CountDownLatch busy = new CountDownLatch(threads);
        for (int i = 0; i < threads; i++) {
            pool.execute(() -> {
                busy.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared when it threw.
                    Thread.currentThread().interrupt();
                }
            });
        }
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        AtomicBoolean removedRan = new AtomicBoolean();
        CountDownLatch keptRan = new CountDownLatch(1);
        Runnable removed = () -> removedRan.set(true);
        pool.execute(removed);
        pool.execute(keptRan::countDown);
        // Only possible because removed is still queued, with every worker waiting on release.
        pool.remove(removed);
        // remove(null) must be ignored as well.
        pool.remove(null);
        release.countDown();
        assertTrue(keptRan.await(5, TimeUnit.SECONDS));
        assertFalse(removedRan.get());
    }
}
