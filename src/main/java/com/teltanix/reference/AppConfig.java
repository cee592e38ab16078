package com.teltanix.reference;

import com.teltanix.reference.match.PathInfo;
import com.teltanix.reference.obfuscate.ObfuscationMap;
import com.teltanix.reference.scan.PooledIterator;
import com.teltanix.reference.util.Log;
import com.teltanix.reference.util.LoginSession;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.icl.saxon.aelfred.SAXDriver;

/**
 * The settings, read once from the optional config file {@link #CONFIG_FILE}
 * in the working directory.
 */
public class AppConfig {

	public static final String CONFIG_FILE = "scanner-config.xml";

	/** the work folder: the pages are rendered and served from here */
	public static final String workDirectory = "scanner-work";

	private static AppConfig instance = null;

	private final List excludes = new ArrayList();
	private final List statisticsPatterns = new ArrayList();
	private String filter = null;
	private String user = null;
	private String passwordHash = null;
	private boolean frameOn = true;
	private boolean statusLineOn = true;
	private boolean groupByRef = false;
	private boolean bargraphOn = true;
	private boolean savePageResources = false;
	private boolean showInstances = false;
	private int httpPort = 8088;
	private ScanMode scanMode = ScanMode.PROFILE;
	private LoginSession loginSession = null;
	private final ObfuscationMap obfuscationMap = new ObfuscationMap();

	private AppConfig() {
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
			instance.read(new File(CONFIG_FILE));
		}
		return instance;
	}

	private void read(File file) {
		if (!file.exists()) return;
		try {
			SAXDriver parser = new SAXDriver();
			parser.setContentHandler(new AppConfig$ConfigHandler(this, null));
			parser.parse(file.toURI().toString());
		} catch (Exception e) {
			Log.printError("Warning: cannot read config file \"" + file + "\": " + e + ". Ignored.");
		}
	}

	// accessors of the config file handler

	static List excludes(AppConfig config) {
		return config.excludes;
	}

	static List statisticsPatterns(AppConfig config) {
		return config.statisticsPatterns;
	}

	static void setUserName(AppConfig config, String name) {
		config.setUser(name);
	}

	/** only the hash of the password is kept */
	static void setPassword(AppConfig config, String password) {
		config.setPasswordHash(password == null ? null : LoginSession.hash(password));
	}

	static void setPageFrame(AppConfig config, boolean on) {
		config.setFrameOn(on);
	}

	static void setGroupByRef(AppConfig config, boolean on) {
		config.setGroupByRef(on);
	}

	static void setBarGraph(AppConfig config, boolean on) {
		config.setBargraphOn(on);
	}

	static void setPageStatusLine(AppConfig config, boolean on) {
		config.setStatusLineOn(on);
	}

	static void setSavePageResources(AppConfig config, boolean save) {
		config.savePageResources = save;
	}

	static void setHttpPort(AppConfig config, int port) {
		config.httpPort = port;
	}

	// settings

	public List excludedClassNames() {
		return excludes;
	}

	/**
	 * @return the filter of the heap pages, else the statistics patterns; upper-cased
	 */
	public String[] filters() {
		List patterns = filter == null ? statisticsPatterns : List.of(filter);
		String[] result = new String[patterns.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((String) patterns.get(i)).toUpperCase();
		}
		return result;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}

	public synchronized LoginSession getLoginSession() {
		if (loginSession == null) loginSession = new LoginSession();
		return loginSession;
	}

	public ObfuscationMap getObfuscationMap() {
		return obfuscationMap;
	}

	public boolean isFrameOn() {
		return frameOn;
	}

	public void setFrameOn(boolean on) {
		frameOn = on;
	}

	public boolean isStatusLineOn() {
		return statusLineOn;
	}

	public void setStatusLineOn(boolean on) {
		statusLineOn = on;
	}

	public boolean isGroupByRef() {
		return groupByRef;
	}

	public void setGroupByRef(boolean on) {
		groupByRef = on;
	}

	public boolean isBargraphOn() {
		return bargraphOn;
	}

	public void setBargraphOn(boolean on) {
		bargraphOn = on;
	}

	public boolean isShowInstances() {
		return showInstances;
	}

	public void setShowInstances(boolean show) {
		showInstances = show;
	}

	/** @return true when the rendered pages stay in the work folder */
	public boolean keepGeneratedFiles() {
		return savePageResources;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public ScanMode getScanMode() {
		return scanMode;
	}

	public void setScanMode(ScanMode mode) {
		scanMode = mode;
	}

	/** the reports are shown as pages, so their rows link */
	public boolean linksEnabled() {
		return true;
	}

	/** no setting asks the reports for more detail */
	public boolean isVerbose() {
		return false;
	}

	// links

	/** @return the page of the reference chains of one instance */
	public String pageUrl() {
		return "scanprofile.page";
	}

	/** @return the page a class of the heap pages links to when group by reference is on */
	public String customUrl() {
		return getGroupByRefUrl();
	}

	public boolean hasCustomUrl() {
		return groupByRef;
	}

	public String getGroupByRefUrl() {
		return "groupprofile.page";
	}

	public String excludeUrl() {
		return pageUrl();
	}

	public String cutHelpUrl() {
		return "helpOnCut.page";
	}

	/** @return the heap page of the scan mode */
	public String getBaseLink() {
		return scanMode == ScanMode.DIFF ? "heapdiff.page" : "heapprofile.page";
	}

	// markup of the reports

	public String lineSeparator() {
		return "\n";
	}

	public String indentString() {
		return " ";
	}

	public String excludeTag() {
		return "<b>";
	}

	public String classLabel() {
		return "</b>";
	}

	public String linkStyle() {
		return "navibar";
	}

	public String entryTag() {
		return "entry";
	}

	public String rowEnd() {
		return "\n";
	}

	public String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * Profile keys: the classes of the first holders on the path to an object.
	 */
	public static final class ProfileKeys {

		/** holders a key names */
		static final int DEPTH = 3;

		/**
		 * @param i the iterator over the holder of the object, the top of the path
		 * @return the classes of the first {@link #DEPTH} holders, and whether the path reached a root within them
		 */
		public static PathInfo keyOf(PooledIterator i, Object o) {
			List classes = new ArrayList();
			for (; i != null && classes.size() < DEPTH; i = i.getNext()) {
				classes.add(i.getType());
			}
			return new PathInfo((Class[]) classes.toArray(new Class[classes.size()]), i == null);
		}
	}
}
