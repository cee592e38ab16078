package com.teltanix.reference;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Finds loaded classes by scanning internal vectors of all class loaders in the 
 * referring {@link FieldCollector}'s loader set.
 */
public final class ClassFinder {

	public final Collection getLoadedClasses(FieldCollector collector) {
		List loadedClasses = new ArrayList();
		ClassLoader[] loaders = collector.getLoaders();
		for (int i = 0; i < loaders.length; i++) {
			loadedClasses.addAll(getLoaderClasses(loaders[i]));
		}
		return loadedClasses;
	}

	private static Class classLoaderClass;

	private final Collection getLoaderClasses(ClassLoader loader) {
		Vector classes = null;
		try {
			Class c = classLoaderClass == null ? (classLoaderClass = loadClass("java.lang.ClassLoader")) : classLoaderClass;
			Field field = c.getDeclaredField("classes");
			field.setAccessible(true);
			classes = (Vector) ((Vector) field.get(loader)).clone();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return classes;
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
