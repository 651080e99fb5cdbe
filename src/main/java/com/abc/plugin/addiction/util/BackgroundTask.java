/*
 * Runs compute on a new thread, then hands the result to the activity's UI thread. The cancelled
 * flag is checked both before and after that hop, so a late cancel still goes to onCancel.
 */
package com.abc.plugin.addiction.util;

import android.app.Activity;

public abstract class BackgroundTask<T> {
	private Thread worker = null;
	private boolean cancelled = false;

	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public void start() {
		worker = new Thread(new Runnable() {
			public void run() {
				final T result = compute();
				if (cancelled) {
					onCancel();
				} else if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							if (cancelled) {
								onCancel();
							} else {
								onResult(result);
							}
						}
					});
				}
			}
		});
		worker.start();
	}

	public abstract Activity getActivity();

	protected abstract T compute();

	protected abstract void onResult(T result);

	protected abstract void onCancel();
}
