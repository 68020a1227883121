package com.briberia.medit.framework;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.SwingWorker;

/**
 * Runs the editor's long tasks off the event thread, one after the other.
 */
public class MEditTaskManager {

    /**
     * A described task running a task runnable off the event thread; get() gives its result or
     * its failure, and done() runs on the event thread when it ends.
     */
    public static class Task extends SwingWorker<Object, Void> {

        private final String description;

        private final MEditTaskRunnable runnable;

        public Task(String description, MEditTaskRunnable runnable) {
            this.description = description;
            this.runnable = runnable;
        }

        public String getDescription() {
            return description;
        }

        @Override
        protected Object doInBackground() throws Exception {
            return runnable.run();
        }
    }

    private static final MEditTaskManager instance = new MEditTaskManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MEditTaskManager");
            t.setDaemon(true);
            return t;
        }
    });

    public static MEditTaskManager getInstance() {
        return instance;
    }

    public void executeTask(Task task) {
        executor.execute(task);
    }
}
