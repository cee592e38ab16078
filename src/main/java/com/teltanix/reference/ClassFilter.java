package com.teltanix.reference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps track of marked class objects.
 */
public class ClassFilter {

	private static final Object UNMARKED = new Object();
	private static final Object PINNED = new Object();
	private static final Object MARKED = new Object();

	private final Map states = new HashMap();

	/**
	 * @return true if the class is pinned by the configuration or has been marked
	 */
	public boolean isTracked(Class clazz) {
		Object state = states.get(clazz);
		if (state == null) {
			state = AppConfig.getInstance().excludedClassNames().contains(clazz.getName()) ? PINNED : UNMARKED;
			states.put(clazz, state);
		}
		return state != UNMARKED;
	}

	public void clearMarks() {
		for (Iterator i = states.keySet().iterator(); i.hasNext();) {
			unmark((Class)i.next());
		}
	}

	/**
	 * Marks the class object.
	 * @param clazz class object to mark
	 */
	public void markRetained(Class clazz) {
		setState(clazz, MARKED);
	}

	public void unmark(Class clazz) {
		setState(clazz, UNMARKED);
	}

	private void setState(Class clazz, Object state) {
		// pinned classes keep their state
		if (states.get(clazz) != PINNED) states.put(clazz, state);
	}

	/**
	 * @return marked class objects
	 */
	public Collection getRetained() {
		Collection retained = new ArrayList();
		for (Iterator i = states.keySet().iterator(); i.hasNext();) {
			Class clazz = (Class) i.next();
			if (states.get(clazz) == MARKED) {
				retained.add(clazz);
			}
		}
		return retained;
	}

}
