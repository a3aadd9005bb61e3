// Stand-in for androidx.localbroadcastmanager (Google's Maven repository is not reachable here):
// in-process broadcasts, delivered on the main looper to receivers whose filter matches.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalBroadcastManager {
	private static LocalBroadcastManager instance;

	private final Context appContext;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Pair<BroadcastReceiver, IntentFilter>> receivers = new ArrayList<>();

	private LocalBroadcastManager(Context appContext) {
		this.appContext = appContext;
	}

	public static synchronized LocalBroadcastManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// In this stub, a different application context replaces the instance and its receivers,
		// unlike the library, which keeps its first instance for the whole process.
		if (instance == null || instance.appContext != appContext) {
			instance = new LocalBroadcastManager(appContext);
		}
		return instance;
	}

	public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		receivers.add(Pair.create(receiver, filter));
	}

	public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
		for (Iterator<Pair<BroadcastReceiver, IntentFilter>> it = receivers.iterator(); it.hasNext();) {
			if (it.next().first == receiver) {
				it.remove();
			}
		}
	}

	/** Returns whether any receiver matched. */
	public boolean sendBroadcast(final Intent intent) {
		final List<BroadcastReceiver> targets = new ArrayList<>();
		synchronized (this) {
			for (Pair<BroadcastReceiver, IntentFilter> entry : receivers) {
				if (entry.second.match(appContext.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
					targets.add(entry.first);
				}
			}
		}
		for (final BroadcastReceiver receiver : targets) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					receiver.onReceive(appContext, intent);
				}
			});
		}
		return !targets.isEmpty();
	}
}
