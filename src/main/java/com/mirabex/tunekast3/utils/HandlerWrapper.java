package com.mirabex.tunekast3.utils;

import android.content.Context;
import android.os.Handler;

/**
 * Posts work to a handler and drops it when its entity has closed by the time it runs.
 */
public class HandlerWrapper {
	private final Handler handler;
	private final ClosableEntity entity;

	public HandlerWrapper(Context context, Handler handler, ClosableEntity entity) {
		this.handler = handler;
		this.entity = entity;
	}

	public void post(final Runnable runnable) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!entity.isClosed()) {
					runnable.run();
				}
			}
		});
	}
}
