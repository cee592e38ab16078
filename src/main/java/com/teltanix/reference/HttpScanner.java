/*
 * Serves the scanner's pages over HTTP. main reads the port from the config, hands the target to
 * the default sink registry, creates the work folder, starts the service thread and then runs the
 * application's main. Each handler sends paths ending in ".page" to renderPage, which builds the
 * page and returns the url of the rendered file. Pages add themselves to the pages list while
 * rendering and are cleaned up once the response is served. The heap pages check the logon first,
 * and shutdown renders its page before it schedules the stop.
 */
package com.teltanix.reference;

import com.teltanix.common.SinkRegistry;
import com.teltanix.http.RequestHandler;
import com.teltanix.http.Server;
import com.teltanix.reference.page.AboutPage;
import com.teltanix.reference.page.GroupProfilePage;
import com.teltanix.reference.page.HeapDiffPage;
import com.teltanix.reference.page.HeapProfilePage;
import com.teltanix.reference.page.HelpOnCutPage;
import com.teltanix.reference.page.HelpOnHeapPage;
import com.teltanix.reference.page.HelpOnLogonPage;
import com.teltanix.reference.page.HelpOnScanPage;
import com.teltanix.reference.page.RequestParams;
import com.teltanix.reference.page.RuntimeInfo;
import com.teltanix.reference.page.ScanOptions;
import com.teltanix.reference.page.ScanProfilePage;
import com.teltanix.reference.page.ScannerPage;
import com.teltanix.reference.page.ShutdownPage;
import com.teltanix.reference.page.StatusPage;
import com.teltanix.reference.page.ViewState;
import com.teltanix.reference.util.Log;
import com.teltanix.reference.util.SelfTestDummy;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The scanner's web service: answers <code>NAME.page</code> requests with that page.
 * <p/> Without arguments it scans its self test data, and shutdown exits the VM;
 * else it starts the application whose main class and arguments it is given.
 */
public class HttpScanner extends Server {

	public final Scanner scanner = new Scanner();
	public final RuntimeInfo runtimeInfo = new RuntimeInfo();

	/** the pages rendered since a response was last sent */
	private final List pages = new ArrayList();
	private boolean selfTestStarted = false;

	public HttpScanner(int port) {
		super(port);
	}

	public static void main(String[] args) throws Exception {
		int port = AppConfig.getInstance().getHttpPort();
		HttpScanner service = new HttpScanner(port);
		// A first argument that names no class makes Class.forName throw, which ends main before
		// the service thread starts.
		Class application = args.length == 0 ? null : Class.forName(args[0]);
		// The registry keeps this value and passes it to any sink registered later too, so
		// Scanner.target() returns it whenever it is read.
		SinkRegistry.DEFAULT.accept(application == null ? new SelfTestDummy() : application);
		// Only the self-test run, with no application to keep the VM alive, is marked to stop on
		// exit; the shutdown page is given this flag.
		service.stopOnExit = application == null;
		new File(AppConfig.workDirectory).mkdir();
		new Thread(service, "HttpScanner").start();
		Log.printInfo("Reference scanner started: http://localhost:" + port + "/start.page");
		if (application != null) {
			// getMethod throws if the class has no public main(String[]); invoke with a null
			// receiver also needs that main to be static.
			Method main = application.getMethod("main", new Class[] { String[].class });
			// The class name is dropped from the arguments: {"app.Main", "-v"} gives {"-v"}, and
			// {"app.Main"} alone gives an empty array.
			main.invoke(null, new Object[] { Arrays.copyOfRange(args, 1, args.length) });
		}
	}

	public void register(ScannerPage page) {
		pages.add(page);
	}

	protected RequestHandler createHandler() {
		return new RequestHandler() {
			protected String render(String path, String query) throws Exception {
				// "/heapprofile.page" becomes "heapprofile", with the leading slash and the five
				// characters of ".page" cut off. Any other path returns null, so the handler
				// serves a static resource or a file instead.
				return path.endsWith(".page") ? renderPage(path.substring(1, path.length() - 5), query) : null;
			}

			public void requestServed() {
				// Runs after the body is sent, so a page's files are still in place while they are
				// served.
				for (Iterator i = pages.iterator(); i.hasNext();) {
					((ScannerPage) i.next()).cleanup();
				}
				pages.clear();
			}
		};
	}

	/**
	 * Constructs the page a name names, which sets the scan mode, and renders it.
	 * @return the url of the rendered page; null for no page of that name
	 */
	String renderPage(String name, String query) throws Exception {
		if ("start".equals(name)) return new StatusPage(this).buildReport();
		if ("about".equals(name)) return new AboutPage(this).render();
		if ("heapprofile".equals(name) || "heapdiff".equals(name)) {
			RequestParams params = RequestParams.parse(query);
			if (!params.isAuthorized()) {
				// Logon page mode 2 is used when no user was given, and mode 1 when a user was
				// given but not authorized.
				return new HelpOnLogonPage(this).renderLogon(params.user == null ? (byte) 2 : (byte) 1);
			}
			// Options are applied only after the check above, so clean and memtest need a valid
			// logon.
			applyOptions(ScanOptions.parseArgs(query));
			if ("heapdiff".equals(name)) return new HeapDiffPage(this).render(params);
			return new HeapProfilePage(this).render(params);
		}
		if ("groupprofile".equals(name)) return new GroupProfilePage(this).render(ViewState.parse(query));
		if ("scanprofile".equals(name)) return new ScanProfilePage(this).render(query);
		if ("helpOnScan".equals(name)) return new HelpOnScanPage(this).buildHelp(AppConfig.getInstance().getScanMode());
		if ("helpOnHeap".equals(name)) return new HelpOnHeapPage(this).buildHelp(AppConfig.getInstance().getScanMode());
		if ("helpOnCut".equals(name)) return new HelpOnCutPage(this).buildHelp(AppConfig.getInstance().getScanMode());
		if ("helpOnLogon".equals(name)) {
			// the current logon, submitted here, restores the default logon
			RequestParams logon = RequestParams.parse(query);
			// The reset happens only when a user was given and that logon checks out.
			if (logon.user != null && logon.isAuthorized()) AppConfig.getInstance().getLoginSession().reset();
			return new HelpOnLogonPage(this).renderLogon((byte) 0);
		}
		if ("shutdown".equals(name)) {
			// The page is rendered before the stop is scheduled, so the response can still be
			// built.
			String page = new ShutdownPage(this).render(System.currentTimeMillis(), stopOnExit);
			stopLater();
			return page;
		}
		return null;
	}

	private void applyOptions(ScanOptions options) {
		if (options.clean != null && options.clean.equals("true")) {
			scanner.clean();
		}
		Object target = Scanner.target();
		// The self-test thread starts at most once for each service, and only when the target is a
		// SelfTestDummy and memtest is exactly "true".
		if (options.memtest != null && options.memtest.equals("true") && target instanceof SelfTestDummy && !selfTestStarted) {
			((SelfTestDummy) target).startSelfTestThread();
			selfTestStarted = true;
		}
	}

	/**
	 * Stops the service one second from now; a connection wakes the waiting accept.
	 */
	private void stopLater() {
		new Thread("HttpScanner shutdown") {
			public void run() {
				try {
					Thread.sleep(1000);
					running = false;
					// running is cleared before this connection is made, so the accept it wakes
					// already sees the flag as false.
					new Socket("localhost", AppConfig.getInstance().getHttpPort()).close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
