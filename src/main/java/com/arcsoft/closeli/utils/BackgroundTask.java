package com.arcsoft.closeli.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's AsyncTask: onPreExecute runs on the calling thread, doInBackground on a pool thread,
 * and onPostExecute with its result on the main thread. Tasks run side by side, not one after
 * another. A task runs once; once cancelled, its onPostExecute is not called.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BackgroundTask #" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    private volatile boolean started;
    private volatile boolean cancelled;
    private volatile Thread worker;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
        if (started) {
            throw new IllegalStateException("The task has already been executed");
        }
        started = true;
        onPreExecute();
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread.interrupted();
                worker = Thread.currentThread();
                final Result result;
                try {
                    result = doInBackground(params);
                } finally {
                    worker = null;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }

    /**
     * Keeps onPostExecute from running. With mayInterruptIfRunning, a running doInBackground is
     * also interrupted. Returns false when the task was already cancelled.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (cancelled) return false;
        cancelled = true;
        Thread thread = worker;
        if (mayInterruptIfRunning && thread != null) thread.interrupt();
        return true;
    }
}
