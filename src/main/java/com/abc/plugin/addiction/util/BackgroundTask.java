package com.abc.plugin.addiction.util;

import android.app.Activity;

public abstract class BackgroundTask<T> {
	private Thread worker = null;
	private boolean running = false;

	public boolean isRunning() {
		return this.running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void start2() {
		worker = new Thread(new Runnable() {
			public void run() {
				final T result = compute();
				if (running) {
					onCancel();
				} else if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							if (running) {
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
