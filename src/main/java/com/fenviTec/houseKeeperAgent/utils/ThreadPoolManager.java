/*
 * Holds one process-wide thread pool, created eagerly with the class, and exposes it through
 * getInstance. execute submits a task and remove takes back a task that is still waiting. Null
 * tasks are ignored by both methods.
 */
package com.fenviTec.houseKeeperAgent.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 * 使用单例模式
 */
public class ThreadPoolManager {
    private static ThreadPoolManager mInstance = new ThreadPoolManager();
    private long keepAliveTime = 1;
    private TimeUnit unit = TimeUnit.HOURS;
    /**
     * For example, 4 processors give 9 threads. Because the maximum equals the core size and the
     * LinkedBlockingQueue is unbounded, the pool never grows past the core size. Extra tasks wait
     * in the queue, so the one-hour keep-alive has no effect on core threads.
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;// 核心线程池数量，
    // 表示能够同时执行的任务数量
    private int maximumPoolSize = corePoolSize;// 线程池最大数量
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize,
            maximumPoolSize, keepAliveTime, unit,
            new LinkedBlockingQueue(), Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.AbortPolicy());

    private ThreadPoolManager() {

    }

    public static ThreadPoolManager getInstance() {
        return mInstance;
    }

    /**
     * 线程池执行一个 runnable 任务
     */
    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    public void remove(Runnable runnable) {
        if (runnable != null) {
            // Only a task still waiting in the queue is dropped; a task already running is not
            // stopped.
            executor.remove(runnable);
        }
    }
}
