/*
 * Keeps a static registry of listener lists keyed by integer id and tells every listener of an id,
 * in the order registered, when notifyDataChange is called for it. Registering and unregistering
 * lock on the class. Notification copies the list under that lock and then calls the listeners on
 * the caller's thread, outside the lock.
 */
package com.ixvivel.commonlib.util;

import android.os.Bundle;
import android.util.SparseArray;

import com.ixvivel.commonlib.interfaces.ObserverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者：每个 id 可注册多个监听，notifyDataChange 在调用线程上依次通知。
 */
public class AppObserverUtils {
	private static final SparseArray<List<ObserverListener>> observers = new SparseArray<List<ObserverListener>>();

	public static synchronized void registerObserver(int id, ObserverListener listener) {
		List<ObserverListener> list = observers.get(id);
		if (list == null) {
			list = new ArrayList<ObserverListener>();
			observers.put(id, list);
		}
		list.add(listener);
	}

	public static synchronized void unRegisterObserver(int id) {
		observers.remove(id);
	}

	public static synchronized void unRegisterObserver(int id, ObserverListener listener) {
		List<ObserverListener> list = observers.get(id);
		if (list != null) {
			list.remove(listener);
		}
	}

	public static void notifyDataChange(int id, Bundle state, Object value) {
		List<ObserverListener> list;
		synchronized (AppObserverUtils.class) {
			List<ObserverListener> registered = observers.get(id);
			if (registered == null) {
				return;
			}
			// The copy lets a listener register or unregister while it is being notified without
			// changing the list being walked. A listener registered twice is in the list twice, so
			// it is told twice.
			list = new ArrayList<ObserverListener>(registered);
		}
		for (ObserverListener listener : list) {
			listener.notifyChange(state, value);
		}
	}
}
