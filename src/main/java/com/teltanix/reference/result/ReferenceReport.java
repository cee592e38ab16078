/*
 * Renders the reference chains found for one target instance and tracks which path strings the
 * user has toggled to exclusion. The constructor copies the chains list into the refs array.
 * render writes a scanned-references element with the exclude list and its release links, followed
 * by each chain as rendered by the chain itself. toggleExclude and isExcluded share the excluded
 * list plus the application-wide show-instances setting.
 */
package com.teltanix.reference.result;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.ScanResult;
import com.teltanix.reference.page.ScanPage;
import com.teltanix.reference.profile.ReferencePath;
import com.teltanix.reference.ReferenceChain;
import com.teltanix.reference.util.ClassNames;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A report for references to one target instance
 */
public class ReferenceReport extends ReportBase {

    /** the references to the target instance */
    final ReferenceChain[] refs;

    /** the target instance (node) */
    final Object target;

    /** the class of the target instance */
    final Class targetClass;

    /** the reference surrogate */
    final ReferencePath path;

    /** marked for exclusion */
    public final LinkedList excluded = new LinkedList();

    /** Construct us a REport
     * @param targetClass target class
     * @param path        the reference path
     * @param instance    the instance
     * @param chains      the chains for the instance
     * @param scan        the scan that produced the chains
     */
    public ReferenceReport(Class targetClass, ReferencePath path, Object instance, List chains, ScanResult scan) {
        super(scan);
        this.targetClass = targetClass;
        this.path = path;
        this.target = instance;
        this.refs = new ReferenceChain[chains.size()];
        // toArray into a ReferenceChain array fails with ArrayStoreException if the list holds any
        // other type.
        chains.toArray(this.refs);
    }

    /** @return the refs */
    public ReferenceChain[] getRefs() {
        return refs;
    }

    /** @return the target */
    public Object getTarget() {
        return target;
    }

    public ReferencePath getPath() {
        return path;
    }

    public String render(Collection excludeClasses, ScanPage page) {
        StringBuffer sb = new StringBuffer();
        // Without a target nothing is written and an empty string is returned.
        if (target != null) {
            ReferenceChain[] refs = getRefs();

            //output target info
            boolean isEmpty = (refs.length == 0);
            String startElement = "\n\t<scanned-references empty=\"" + isEmpty + "\">";
            sb.append(startElement);

            String excludes = renderExcludes(excludeClasses);
            sb.append(excludes + lineSeparator);

            for (int i = 0; i < refs.length; i++) {
                ReferenceChain ref = refs[i];

                sb.append(lineSeparator);
                // Each chain gets an anchor named ref plus its index, so the page can link to it
                // directly.
                sb.append("<anchor name=\"ref" + i + "\"/>");
                sb.append("Reference[" + i + "] = " + lineSeparator +
                        ref.render(this, page));
            }

            String endElement = "\t</scanned-references>";
            sb.append(endElement);
        }
        return sb.toString();
    }

    private String renderExcludes(Collection excludes) {
        String result = "";
        for (Iterator itr = excludes.iterator(); itr.hasNext();) {
            // The first excluded class adds a leading line separator, so an empty collection
            // yields an empty string and a non-empty one starts on a new line.
            if ("".equals(result)) {
                result = lineSeparator;
            }

            Class clss = (Class) itr.next();
            String obfuscatedName = AppConfig.getInstance().getObfuscationMap().getClassName(clss);
            String excludedClassName = ClassNames.nameOf(clss);

            String linkText = "Do no more exclude";

            // The displayed name comes from the class-name map in AppConfig, while the release
            // link carries the name from ClassNames.nameOf.
            result += " by exclude " + excludeTag + " " + obfuscatedName + ".class " + classLabel +
                    " [ <a href=\"" + AppConfig.getInstance().pageUrl() + "?release=" + excludedClassName + "\" title=\"" +
                    linkText + "\">release</a> ] " + lineSeparator;
        }
        return result;
    }

    public void toggleExclude(String path) {
        //special case for showinstance
        AppConfig config = AppConfig.getInstance();
        // The path "i" also flips the global show-instances setting, and it is then toggled in the
        // excluded list like any other path.
        if ("i".equals(path)) {
            config.setShowInstances(!config.isShowInstances());
        }

        //exclude this path
        if (excluded.contains(path)) {
            excluded.remove(path);
        } else {
            excluded.add(path);
        }
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public boolean isExcluded(String path) {
        boolean result = false;
        // For "i" the answer is the current show-instances setting rather than membership in the
        // excluded list.
        if ("i".equals(path)) {
            result = AppConfig.getInstance().isShowInstances();
        } else {
            result = excluded.contains(path);
        }
        return result;
    }

    public boolean hasPath() {
        return path != null;
    }
}
