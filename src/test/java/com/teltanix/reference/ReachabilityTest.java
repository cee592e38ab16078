/*
 * Exercises the MemoryTestCase assertions on objects held in different ways. The holders are
 * static fields, a map and a list, a class named with '$', this test's own field, a class object,
 * another class loader's statics and the scanner's own snapshots. Locals and weak referents must
 * not count as strong. tearDown empties every holder so that an object from one test stays
 * unreachable in the next.
 */
package com.teltanix.reference;

import com.teltanix.common.SinkRegistry;
import com.teltanix.common.SinkRegistry$Marker;
import com.teltanix.reference.match.ClassMatcher;
import com.teltanix.reference.util.SelfTestData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.AssertionFailedError;

/**
 * The library jobs: a user's test asks whether an object is strongly reachable.
 */
public class ReachabilityTest extends MemoryTestCase {

	/**
	 * These static fields are the roots the tests hang objects on.
	 */
	static Object held;
	static Map map = new HashMap();
	static List list = new ArrayList();
	static Class heldClass;
	static WeakReference weak;
	static SelfTestData otherLoaderData;
	static Scanner program;

	private Object ownField;

	static class Marker {
	}

	public ReachabilityTest(String name) {
		super(name);
	}

	protected void tearDown() {
		held = heldClass = null;
		weak = null;
		map.clear();
		list.clear();
		otherLoaderData = null;
		Module$.held = null;
		program = null;
		// Undoes the target set by the bookkeeping test.
		SinkRegistry.DEFAULT.accept(SinkRegistry$Marker.UNSET);
	}

	public void testHeldByStaticsDirectlyAndThroughCollections() {
		Object[] objects = { new Object(), new Object(), new Object(), new Object() };
		held = objects[0];
		map.put("key", objects[1]);
		list.add(objects[2]);
		Module$.held = objects[3];
		for (int i = 0; i < objects.length; i++) {
			assertStronglyReachable("held " + i, objects[i]);
		}
	}

	/**
	 * Both objects are still held by local variables, yet each must count as not strongly
	 * reachable.
	 */
	public void testLocalAndWeakAreNotStrong() {
		Object local = new Object();
		Object weakly = new Object();
		weak = new WeakReference(weakly);
		Object[] objects = { local, weakly };
		for (int i = 0; i < objects.length; i++) {
			assertNotStronglyReachable(objects[i]);
			try {
				assertStronglyReachable("not held " + i, objects[i]);
				fail();
			} catch (AssertionFailedError e) {
				// The failure message must be the text passed to the assertion.
				assertEquals("not held " + i, e.getMessage());
			}
		}
	}

	public void testFieldOfTheTestCaseIsARoot() {
		ownField = new StringBuffer("mine");
		assertStronglyReachable(ownField);
	}

	public void testClassObjectWhileAStaticHoldsIt() {
		heldClass = Marker.class;
		assertStronglyReachable(Marker.class);
		heldClass = null;
		// Once the static lets go, the class object must no longer be strongly reachable.
		assertNotStronglyReachable(Marker.class);
	}

	public void testFailureDumpsTheChainsFromTheRoot() {
		list.add(new Marker());
		// The printed dump must name the referent's class. It must then run from the
		// ReachabilityTest instance through .list to the ArrayList and its elementData[0].
		String out = assertFails(list.get(0));
		assertTrue(out, out.indexOf("Reference[0] holds " + Marker.class.getName()) != -1);
		int root = out.indexOf(ReachabilityTest.class.getName() + "@");
		int element = out.indexOf("java.util.ArrayList@");
		assertTrue(out, root != -1 && root < element && out.indexOf(".list", root) != -1);
		assertTrue(out, out.indexOf(".elementData[0]", element) != -1);
	}

	public void testStaticOfAnotherClassLoader() throws Exception {
		otherLoaderData = new SelfTestData();
		// SubObject is loaded through the loader of SelfTestData's instance, which the next line
		// requires to differ from SelfTestData's own loader; its static is then read reflectively.
		Class other = otherLoaderData.instance.getClass().getClassLoader()
				.loadClass("com.teltanix.reference.util.SelfTestData$SubObject");
		assertNotSame(SelfTestData.class.getClassLoader(), other.getClassLoader());
		Field statics = other.getField("statics");
		statics.setAccessible(true);
		assertStronglyReachable(statics.get(null));
	}

	public void testBookkeepingMakesNothingReachable() {
		held = new Marker();
		SinkRegistry.DEFAULT.accept(ReachabilityTest.class); // the program's target, as the start hands it
		program = new Scanner();
		program.snapshot();
		program.snapshot();
		// profileClasses is taken from the latest snapshot, and the counter must see exactly one
		// Marker. After a scan and dropping held, nothing the scanner keeps may hold the Marker.
		Scanner.profileClasses = program.scanState.latest().holder;
		assertEquals(1, program.scanState.latest().getCounter().getStats(Marker.class).getCount());
		program.scan(new ClassMatcher(Marker.class, program, null, new ArrayList()));
		Object dropped = held;
		held = null;
		assertNotStronglyReachable(dropped);
		// The static is cleared so later tests start without it.
		Scanner.profileClasses = null;
	}

	/**
	 * Asserts that assertNotStronglyReachable fails.
	 * @return what it printed
	 */
	private String assertFails(Object referent) {
		// System.out is swapped for a buffer while the failure prints its chains, and the finally
		// block restores it even when the assertion did not fail.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			assertNotStronglyReachable(referent);
			fail();
		} catch (AssertionFailedError e) {
			// expected
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}
}

/**
 * A holder class whose name ends with '$', as some compilers name theirs.
 */
class Module$ {
	/**
	 * Holds an object through a class whose name ends in '$', used as it stands.
	 */
	static Object held;
}
