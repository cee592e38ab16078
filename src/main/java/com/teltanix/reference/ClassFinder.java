/*
 * Lists the classes of every loader that the FieldCollector has registered, in loader order. It
 * reads each loader's private "classes" list by reflection through a private method-handle lookup.
 * A loader whose list cannot be read adds nothing, and the scan goes on with the next loader.
 */
package com.teltanix.reference;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds loaded classes by scanning the internal class lists of all class loaders in the 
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

	private final Collection getLoaderClasses(ClassLoader loader) {
		List classes = new ArrayList();
		try {
			// privateLookupIn fails with IllegalAccessException unless java.lang is opened to this
			// code's module; the catch blocks below turn that into an empty result.
			List loaded = (List) MethodHandles.privateLookupIn(ClassLoader.class, MethodHandles.lookup()).findGetter(ClassLoader.class, "classes", ArrayList.class).invoke(loader);
			// The copy is made while holding the list's monitor, so the loader cannot add to the
			// list halfway through addAll.
			synchronized (loaded) { classes.addAll(loaded); }
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return classes;
	}

}
