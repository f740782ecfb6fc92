/*
 * Holds one static cached thread pool, created when the class loads, which get() returns to every
 * caller; RideTracker runs track finishing on it.
 */
package ru.aldera.hivetaxidriverapp.orderprogress;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class IoExecutor {
    private static final ExecutorService executor =
            Executors.newCachedThreadPool();

    public static ExecutorService get() {
        return executor;
    }
}
