package com.abc.sdk.common.util;

import android.app.Activity;

import com.abc.plugin.addiction.util.BackgroundTask;

/**
 * A BackgroundTask under the names the SDK's screens use: doInBackground runs on a worker
 * thread, then onPostExecute on the owner's UI thread, or onCancelled once cancel was called.
 */
public abstract class TaskRunner<T> extends BackgroundTask<T> {

    public abstract Activity getOwnerActivity();

    protected abstract T doInBackground();

    protected void onPostExecute(T result) {
    }

    protected void onCancelled() {
    }

    /**
     * execute and cancel map to start and setCancelled on BackgroundTask.
     */
    public void execute() {
        start();
    }

    public void cancel(boolean mayInterrupt) {
        // mayInterrupt has no effect; this only marks the task cancelled.
        setCancelled(true);
    }

    @Override
    public Activity getActivity() {
        return getOwnerActivity();
    }

    @Override
    protected T compute() {
        return doInBackground();
    }

    @Override
    protected void onResult(T result) {
        onPostExecute(result);
    }

    @Override
    protected void onCancel() {
        onCancelled();
    }
}
