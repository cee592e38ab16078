package com.teltanix.reference;

import com.teltanix.reference.collection.IdentityBitSet;
import com.teltanix.reference.collection.IdentitySet;
import com.teltanix.reference.match.Matcher;
import com.teltanix.reference.match.ProfileCollector;
import com.teltanix.reference.match.ProfileObserver;
import com.teltanix.reference.match.SingleObjectMatcher;
import com.teltanix.reference.profile.ClassGraph;
import com.teltanix.reference.profile.ClassStatsRegistry;
import com.teltanix.reference.profile.InstanceCounter;
import com.teltanix.reference.result.GraphReport;
import com.teltanix.reference.result.SnapshotReport;
import com.teltanix.reference.scan.PooledArrayIterator;
import com.teltanix.reference.scan.PooledFieldIterator;
import com.teltanix.reference.scan.PooledIterator;
import com.teltanix.reference.util.ClassNames;
import com.teltanix.reference.util.Log;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

/**
 * Walks the heap along strong references, from the roots: the scanner's 
 * target, a test case, and the static fields of the classes of every class 
 * loader met. Each object reached is handed to a {@link Matcher}.
 * <p/> The walk keeps an explicit stack of pooled iterators and never 
 * follows the scanner's own bookkeeping.
 */
public class Scanner {

	/** the objects the pages of the profile look at; null for all */
	public static IdentitySet profileClasses = null;

	/** receives the target that the start hands to the default sink registry */
	private static final Scanner$ValueSink target = new Scanner$ValueSink(null);

	/** the scanner's bookkeeping: its packages, and its classes in the others */
	private static final List OWN_PACKAGES = Arrays.asList(new String[] { "com.teltanix.common",
			"com.teltanix.http", "com.teltanix.reference.collection", "com.teltanix.reference.match",
			"com.teltanix.reference.obfuscate", "com.teltanix.reference.page",
			"com.teltanix.reference.profile", "com.teltanix.reference.result",
			"com.teltanix.reference.scan" });
	private static final List OWN_CLASSES = Arrays.asList(new Class[] { Scanner.class, ScanState.class,
			AppConfig.class, ClassFilter.class, FieldCollector.class, ReferenceChain.class,
			Scanner$ValueSink.class, HttpScanner.class });

	/** the top of the stack: the iterator over the holder of the object reached last */
	public PooledIterator iterator = null;

	public final ScanState scanState = new ScanState();

	/** classes cut from the walk */
	public final ClassFilter filter = new ClassFilter();

	private final FieldCollector fields = new FieldCollector();
	private final ClassFinder finder = new ClassFinder();
	private final Map own = new HashMap();
	private IdentityBitSet visited = null;
	private Matcher matcher = null;

	/**
	 * @return the target handed to the scanner, a class or an object; null if none was
	 */
	public static Object target() {
		return Scanner$ValueSink.valueUnset(target) ? null : Scanner$ValueSink.value(target);
	}

	/**
	 * @param test its fields are roots, and its class loader is where the walk starts
	 * @param dumpPaths print the chains that hold the referent
	 * @return true if a chain of strong references leads from a root to the referent
	 */
	public static boolean stronglyReachable(Object referent, TestCase test, boolean dumpPaths) {
		Scanner scanner = new Scanner();
		List chains = new ArrayList();
		scanner.scan(new SingleObjectMatcher(referent, scanner, chains), test, null);
		for (int i = 0; dumpPaths && i < chains.size(); i++) {
			Log.printInfo("Reference[" + i + "] holds " + referent.getClass().getName() + ":\n" + chains.get(i));
		}
		return !chains.isEmpty();
	}

	/**
	 * Counts the instances of every class reached and keeps the report as the newest.
	 */
	public SnapshotReport snapshot() {
		InstanceCounter counter = new InstanceCounter();
		ScanResult result = scan(new ProfileObserver(counter), null, counter);
		SnapshotReport report = new SnapshotReport(counter, scanState.latest(), result, visited);
		scanState.snapshot(report, result);
		return report;
	}

	/**
	 * Starts a new snapshot series and clears the cut marks.
	 */
	public void clean() {
		SnapshotReport.resetIds();
		filter.clearMarks();
		scanState.snapshot(null, scanState.getHeapScan()); // the next snapshot has none before it
	}

	/**
	 * Groups the instances of a class by the classes on their reference paths.
	 * @param seen the instances looked at; null for all
	 */
	public GraphReport groupByReference(Class type, IdentitySet seen) {
		ClassGraph graph = new ClassGraph(type);
		GraphReport report = new GraphReport(graph, scan(new ProfileCollector(this, graph, seen)));
		scanState.group(report);
		return report;
	}

	public ScanResult scan(Matcher matcher) {
		return scan(matcher, null, null);
	}

	/**
	 * @return the class of that name among the classes of the loaders met; null if none is
	 */
	public Class loadedClass(String name) {
		for (Iterator i = finder.getLoadedClasses(fields).iterator(); i.hasNext();) {
			Class c = (Class) i.next();
			if (ClassNames.nameOf(c).equals(name)) return c;
		}
		return null;
	}

	public PooledIterator snapshotIterator() {
		return iterator;
	}

	/**
	 * @return the objects of the newest snapshot and of the one before; null before a second snapshot
	 */
	public IdentitySet visitedSet() {
		return scanState.latest() == null ? null : scanState.latest().holder;
	}

	private ScanResult scan(Matcher matcher, Object test, ClassStatsRegistry classIndex) {
		ScanResult result = new ScanResult();
		this.matcher = matcher;
		visited = new IdentityBitSet();
		Object[] roots = { target(), test };
		for (int i = 0; i < roots.length; i++) {
			if (roots[i] instanceof Class) {
				fields.getInstanceFields((Class) roots[i]); // registers its class loader
			}
			if (roots[i] != null) {
				reach(roots[i]);
				walk();
			}
		}
		// the statics of the classes of every loader met, again while new loaders turn up
		Set done = new HashSet();
		for (boolean found = true; found;) {
			found = false;
			for (Iterator i = finder.getLoadedClasses(fields).iterator(); i.hasNext();) {
				Class c = (Class) i.next();
				if (!done.add(c) || filter.isTracked(c)) continue;
				found = true;
				Field[] statics = fields.getStaticFields(c);
				if (statics.length > 0) {
					iterator = PooledFieldIterator.obtain(c, statics, null);
					walk();
				}
			}
		}
		this.matcher = null;
		result.done(classIndex);
		return result;
	}

	private void walk() {
		while (iterator != null) {
			if (!iterator.hasNext()) {
				iterator = iterator.pop();
			} else {
				Object o = iterator.next();
				if (o != null && !isReferent(iterator)) reach(o);
			}
		}
	}

	/**
	 * Hands an object to the matcher when it is first reached, then walks into it 
	 * unless its class is cut. 
	 */
	private void reach(Object o) {
		Class type = o.getClass();
		if (isOwn(type)) return;
		if (!visited.add(o)) {
			if (o == matcher.current()) matcher.accept(o);
			return;
		}
		if (matcher.matches(o)) matcher.accept(o);
		if (filter.isTracked(type)) return;
		if (type.isArray()) {
			if (!type.getComponentType().isPrimitive()) {
				iterator = PooledArrayIterator.obtain((Object[]) o, iterator);
			}
		} else if (type != Object.class) {
			Field[] instanceFields = fields.getInstanceFields(type);
			if (instanceFields.length > 0) {
				iterator = PooledFieldIterator.obtain(o, instanceFields, iterator);
			}
		}
	}

	/**
	 * @return true if the iterator read the referent of a weak, soft or phantom reference
	 */
	private static boolean isReferent(PooledIterator i) {
		if (!(i instanceof PooledFieldIterator)) return false;
		Field field = ((PooledFieldIterator) i).getField();
		return field.getDeclaringClass() == Reference.class && "referent".equals(field.getName());
	}

	private boolean isOwn(Class type) {
		Boolean known = (Boolean) own.get(type);
		if (known == null) {
			boolean mine = false;
			for (Class c = type; c != null && !mine; c = c.getSuperclass()) {
				mine = OWN_CLASSES.contains(c) || OWN_PACKAGES.contains(c.getPackageName());
			}
			known = Boolean.valueOf(mine);
			own.put(type, known);
		}
		return known.booleanValue();
	}
}
