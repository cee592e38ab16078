package com.teltanix.reference.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Names of an instance on a reference chain: its class, its identity and the 
 * prefixes of the lines that detail it.
 */
public class ClassNames {

    /** the class that holds the fields: the instance's class, or the instance itself for a class object */
    public final ClassInfo rootClass;
    public final ClassInfo type;
    public final String identity;
    public final String linePrefix = "\n         |  ";
    /** the instance was in the newest snapshot or the one before, or there is no snapshot before */
    final boolean flagged;

    public ClassNames(Object instance, boolean flagged) {
        this.rootClass = new ClassInfo(instance instanceof Class ? (Class) instance : instance.getClass());
        this.type = rootClass;
        this.identity = nameOfInstance(instance);
        this.flagged = flagged;
    }

    public String detailsStart() {
        return linePrefix + "instance............ @" + identity;
    }

    public String declaredInStart() {
        return linePrefix + "class............... " + type.name;
    }

    public String typeStart() {
        return linePrefix + "superclass.......... " + rootClass.getSuperName();
    }

    /** @return the name that finds the class, in links and in the instance counts */
    public static String nameOf(Class type) {
        return type.getName();
    }

    public static String nameOfInstance(Object instance) {
        return Integer.toHexString(System.identityHashCode(instance));
    }

    public static String toggleTitle(boolean expanded) {
        return expanded ? "Hide details" : "Show details";
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
