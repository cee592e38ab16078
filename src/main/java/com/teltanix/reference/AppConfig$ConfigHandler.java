/*
 * A SAX handler that fills one AppConfig while the config file is parsed, matching each start
 * element by its local name and writing through AppConfig's static accessors. Exclude class names
 * and statistics patterns are appended to lists; repeats are logged and dropped. The other
 * elements set single values, and element names it does not know are passed over. A setting whose
 * element is absent, or whose attribute value is not recognised, keeps whatever value AppConfig
 * already held.
 */
package com.teltanix.reference;

import com.teltanix.reference.util.Log;

import com.icl.saxon.aelfred.DefaultHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the entries of the config file.
 */
class AppConfig$ConfigHandler extends DefaultHandler { 

	private final AppConfig config;

	private AppConfig$ConfigHandler(AppConfig config) {
		this.config = config;
		
	}
	
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes attrs) throws SAXException {
		// class excludes
		if ("exclude".equals(localName)) {
			String name = attrs.getValue("class");
			// The contains check keeps the exclude list free of repeats in file order, so the
			// second of two equal entries is only logged.
			if (!AppConfig.excludes(config).contains(name)) AppConfig.excludes(config).add(name);
			else {
				Log.printError("Warning: duplicate exclude \"" + name +
				"\" in config file. Ignored.");
			}
		}
		// statistics pattern
		else if ("statistics-filter".equals(localName)) {
			String pattern = attrs.getValue("pattern");
			if (!AppConfig.statisticsPatterns(config).contains(pattern)) AppConfig.statisticsPatterns(config).add(pattern);
			else {
				Log.printError("Warning: duplicate pattern \"" + pattern +
				"\" in config file. Ignored.");
			}
		}
		// user name and password
		else if ("user".equals(localName)) {
			AppConfig.setUserName(config, attrs.getValue("name"));
			AppConfig.setPassword(config, attrs.getValue("password"));
		}
		// page frame on/off
		else if ("page-frame".equals(localName)) {
			// Only the exact text "false" turns the frame off. Any other value, or a missing
			// attribute, leaves the current setting.
			if ("false".equals(attrs.getValue("use"))) AppConfig.setPageFrame(config, false);
		}
		// group by reference
		else if ("group-by-ref".equals(localName)) {
			String switchKey = attrs.getValue("use");
			// Unlike page-frame, the match is case-insensitive and works both ways. A value other
			// than true or false changes nothing.
			if ("false".equalsIgnoreCase(switchKey))
				AppConfig.setGroupByRef(config, false);
			else if ("true".equalsIgnoreCase(switchKey))
				AppConfig.setGroupByRef(config, true);
		}
		// switch bar graphs
		else if ("bar-graph".equals(localName)) {
			String switchKey = attrs.getValue("use");
			if ("false".equalsIgnoreCase(switchKey))
				AppConfig.setBarGraph(config, false);
			else if ("true".equalsIgnoreCase(switchKey))
				AppConfig.setBarGraph(config, true);
		}
		// page status line on/off
		else if ("page-statusline".equals(localName)) {
			if ("false".equals(attrs.getValue("use"))) AppConfig.setPageStatusLine(config, false);
		}
		// save page resources
		else if ("page-resources".equals(localName)) {
			// Saving is only switched on. The exact text "true" is needed, and nothing here turns
			// it off.
			if ("true".equals(attrs.getValue("save"))) AppConfig.setSavePageResources(config, true);
		}
		// http port
		else if ("http".equals(localName)) {
			String port = attrs.getValue("port");
			try {
				// A missing port attribute reaches parseInt as null, which also throws
				// NumberFormatException, so it is logged and the earlier port stays.
				AppConfig.setHttpPort(config, Integer.parseInt(port));
			} catch (NumberFormatException e) {
				Log.printError("Warning: invalid port number \"" + port +
						("\" in config file. Ignored."));
			}
		}
		
	}

	/**
	 * The access token is not read; it only selects this package-level constructor over the
	 * private one.
	 */
	AppConfig$ConfigHandler(AppConfig config, AppConfig$Access access) {
		this(config);
	}

}
