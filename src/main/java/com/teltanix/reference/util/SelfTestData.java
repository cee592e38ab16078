/*
 * Builds a fixed graph of nested objects and static holders, plus one copy of MainObject loaded
 * through a separate class loader, and checks that the graph has the expected shape. maintainCache
 * then grows a map of fresh MainObject graphs until it passes twenty entries and shrinks it back
 * to empty, switching between the two CacheMode markers.
 */
package com.teltanix.reference.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Self test data. The cache is filled and drained by maintainCache().
 */
public class SelfTestData {

    /**
     * With a null parent this loader defines classes itself from this class's code location, so
     * instance's class is a different Class object from MainObject.class.
     */
    public static final ClassLoader classLoader = new URLClassLoader(new URL[] { SelfTestData.class.getProtectionDomain().getCodeSource().getLocation() }, null);
    public MainObject root;
    public Object instance;

    private Map cache = new HashMap();

    private CacheMode mode = CacheMode.getEmptyState();

    public SelfTestData() {
        initialize();
    }

    /**
     * Instantiates all data once. Called by the constructor.
     */
    public void initialize() {

        root = new MainObject();

        // now make it valid
        root.reset();

        // Any failed check throws a RuntimeException out of the constructor.
        require(root.first.nested != null);
        require(SubSubObject.statics != null);
        require(SubSubObject.statics.byStatics != null);
        require(SubObject.statics.byStatics != null);
        require(root.first.nested.thisLoader != null);
        // reset has just cleared first.other, which the SubObject initializer had set.
        require(root.first.other == null);

        try {
            // Failures to load or instantiate also surface as the RuntimeException from require.
            this.instance = classLoader.loadClass(MainObject.class.getName()).newInstance();

        } catch (ClassNotFoundException ex) {
            require(false);
        } catch (InstantiationException e) {
            require(false);
        } catch (IllegalAccessException e) {
            require(false);
        }
    }

    private void require(boolean condition) {
        if (!condition) {
            throw new RuntimeException();
        }
    }


    public static class MainObject {

        public MainObject() {
        }

        public void reset() {
            first.other = null;
            first.nested.thisLoader = new ThisClassLoadersObject();
        }

        public final SubObject first = new SubObject();
        public final SubObject second = new SubObject();
        public final SubObject third = new SubObject();
    }

    static class SubObject {

        SubObject() {
        }

        public static final SubStatics statics = new SubStatics();

        public final SubSubObject nested = new SubSubObject();
        public OtherClassLoadersObject other = new OtherClassLoadersObject();
    }

    static class OtherClassLoadersObject {
        OtherClassLoadersObject() {
            super();
        }
    }


    static class SubSubObject {

        public static final SubSubStatics statics = new SubSubStatics();

        SubSubObject() {
        }

        public ThisClassLoadersObject thisLoader = null;
    }

    static class SubSubStatics {
        SubSubStatics() {
        }

        public final SubSubByStatics byStatics = new SubSubByStatics();
    }

    static class SubSubByStatics {
        SubSubByStatics() {
        }
    }

    static class SubStatics {
        SubStatics() {
        }

        public final SubByStatics byStatics = new SubByStatics();
    }

    static class SubByStatics {
        SubByStatics() {
        }
    }

    static class ThisClassLoadersObject {
        ThisClassLoadersObject() {
        }
    }


    /**
     * Called periodically by the thread of SelfTestDummy.
     */
    public void maintainCache() {

        // Starting empty, each call adds one entry until there are 21, then removes one per call
        // down to 0, then fills again.
        if (cache.size() > 20) {
            setMode(CacheMode.getOverflowState());
        } else if (cache.size() == 0) {
            setMode(CacheMode.getEmptyState());
        }

        if (mode == CacheMode.getEmptyState()) {
            // fill the cache
            Long key = new Long(System.currentTimeMillis());
            MainObject root = new MainObject();
            root.reset();
            // Keys are millisecond timestamps, so a put in the same millisecond as the last one
            // replaces that entry instead of adding one.
            cache.put(key, root);
        } else {
            // drain the cache one entry at a time
            Iterator i = cache.keySet().iterator();
            // The mode check guarantees the map is non-empty here, so next does not throw.
            if (i.next() != null) {
                i.remove();
            }
        }
    }

    private void setMode(CacheMode mode) {
        this.mode = mode;
    }

}
