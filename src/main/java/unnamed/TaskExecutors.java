/*
 * One shared cached thread pool for background work: it starts threads as tasks arrive and reuses
 * idle ones, so tasks run in parallel, not in order.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The executor that runs work off the UI thread.
 */
public class TaskExecutors {
    private static final TaskExecutors instance = new TaskExecutors();

    private final Executor backgroundExecutor = Executors.newCachedThreadPool();

    public static TaskExecutors getInstance() {
        return instance;
    }

    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }
}
