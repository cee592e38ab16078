package com.teltanix.reference;

import com.teltanix.reference.collection.ObjectList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the non-primitive instance and static fields of classes and 
 * remembers the class loaders seen.
 * <p/> Caches instance fields ({@link Field java.lang.reflect} instances) 
 * per class type.
 */
class FieldCollector {

	private final Map fieldCache = new HashMap();

	/**
	 * Iterates over class hierarchy (excluding <code>Object</code>)
	 * and returns fields belonging to an instance of type <code>type</code>. 
	 * @return non static fields of instance 
	 */
	final Field[] getInstanceFields(Class type) {
		if (!fieldCache.containsKey(type)) {
			Collection fields = new ArrayList();

			// register the class loader
			registerLoader(type);

			Class clazz = type;
			do {
				Field[] fa = getDeclaredFieldsSafe(clazz);
				for (int i = 0; i < fa.length; i++) {
					Field f = fa[i];
					if (Modifier.isStatic(f.getModifiers()) || 
							f.getType().isPrimitive()) continue;
					fields.add(f);
				}
				clazz = clazz.getSuperclass();	// terminate with Object 
				if (clazz == Object.class) break;
			} while (true);

			Field[] fieldArray = (Field[])fields.toArray(new Field[fields.size()]);
			fieldCache.put(type, fieldArray);
		}
		return (Field[])fieldCache.get(type);
	}

	/**
	 * @return array of declared fields or an empty array if an error occurs
	 */
	private Field[] getDeclaredFieldsSafe(Class clazz) {
		Field[] fa = new Field[0];	// default: empty array
		try {
			fa = clazz.getDeclaredFields();
		} catch (NoClassDefFoundError ncdfe) {
			// ignored, the empty array is returned
		}
		return fa;
	}

	/**
	 * Remembers the class loader of the class.
	 * @param clazz must not equal to class Object
	 */
	private void registerLoader(Class clazz) {
		if (clazz == Object.class) {
			throw new RuntimeException("illegal call");
		}
		ClassLoader clazzLoader = clazz.getClassLoader();
		if (clazzLoader != null && !loaders.contains(clazzLoader)) {
			loaders.add(clazzLoader);
		}
	}

	Field[] getStaticFields(Class clazz) {
		Collection fields = new ArrayList();
		if (!isArrayClass(clazz)) {
			Field[] fa = getDeclaredFieldsSafe(clazz);
			for (int i = 0; i < fa.length; i++) {
				Field f = fa[i];
				if (f.getType().isPrimitive()
						|| !Modifier.isStatic(f.getModifiers())) continue;
				fields.add(f);
			}
		}
		return (Field[])fields.toArray(new Field[fields.size()]);
	}
	
	boolean isArrayClass(Class clazz) {
		if (clazz.isArray()) return true;
		String className = clazz.getName();
		char firstChar = className.charAt(0);
		char lastChar = className.charAt(className.length() - 1);
		if (firstChar == '[' && lastChar == ';') return true; 	
		return false;
	}

	private final List loaders = new ObjectList(10);
	
	public ClassLoader[] getLoaders() {
		ClassLoader[] classLoaders = new ClassLoader[this.loaders.size()];
		return (ClassLoader[])this.loaders.toArray(classLoaders);
	}

}
