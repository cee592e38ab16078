/*
 * Builds the scanner start page by filling named keys of start.xml with a logon form and runtime
 * facts, then passing the replacements to the inherited render with the scanner.xsl stylesheet.
 * Values that may be absent go through valueOrNotAvailable, so the page shows n/a instead of null.
 * The description of the current target is computed once and cached per page instance.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.util.ClassInfo;
import com.teltanix.reference.util.ClassNames;
import com.teltanix.reference.util.LoginSession;
import com.teltanix.reference.util.XmlReplacement;

public class StatusPage extends ScannerPage {
    private String identity = null;

    public StatusPage(HttpScanner application) {
        super(application, "start", "scanner.xsl");
    }

    public String buildReport() throws Exception {
        final String xmlFile = "start.xml";
        // A garbage collection is requested before the used-memory figure further down is read.
        System.gc();
        return super.render(new XmlReplacement[]{
            new XmlReplacement(xmlFile, "key.logon", buildLogonXml()),

            //VM
            new XmlReplacement(xmlFile, "key.jvm", RuntimeInfo.jvmVersion()),
            new XmlReplacement(xmlFile, "key.main", valueOrNotAvailable(describeTarget())),
            new XmlReplacement(xmlFile, "key.usedmem", RuntimeInfo.usedMemory() + "M"),
            new XmlReplacement(xmlFile, "key.xmx", valueOrNotAvailable(RuntimeInfo.maxMemory())),
            new XmlReplacement(xmlFile, "key.os", valueOrNotAvailable(RuntimeInfo.osName())),

            //Host
            new XmlReplacement(xmlFile, "key.host", valueOrNotAvailable(RuntimeInfo.hostName())),
            new XmlReplacement(xmlFile, "key.ip", valueOrNotAvailable(RuntimeInfo.ipAddress())),
            new XmlReplacement(xmlFile, "key.mac", valueOrNotAvailable(RuntimeInfo.macAddress()))
        });
    }

    /**
     * Logs the shared session out before reading its user name and hint, so the page always shows
     * the logon form; a user name other than the default is not shown.
     */
    private String buildLogonXml() {
        LoginSession login = AppConfig.getInstance().getLoginSession();
        login.logout();
        return "<logon user=\"" + (login.isDefaultUser() ? login.getUsername() : "") + "\" pass=\"" +
                login.getHint() + "\"/>";
    }

    private String valueOrNotAvailable(String value) {
        // Catches both a real null and the string "null", which Java string concatenation yields
        // for a null value; both become n/a.
        return value == null || "null".equals(value) ? "n/a" : value;
    }

    private String describeTarget() {
        // Only a non-null result is cached; with no current target the lookup runs again on the
        // next report and the key shows n/a.
        if (identity == null) {
            Object obj = RequestParams.currentTarget();
            // The target may itself be a Class, in which case that class is described directly
            // rather than java.lang.Class.
            Class cl = (obj instanceof Class) ? (Class) obj : obj == null ? null : obj.getClass();
            if (cl != null) {
                ClassInfo info = new ClassInfo(cl);
                identity = info.getSimpleName() + "@" + ClassNames.nameOfInstance(obj);
            }
        }
        return identity;
    }
}
