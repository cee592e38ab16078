package com.teltanix.reference.util;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.page.StaticResource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Extracts resources from classpath into a working directory.
 */
public class ResourceExtractor {

    final File workDir;

    public ResourceExtractor() {
        workDir = ensureDirectory(AppConfig.workDirectory);
    }

    File ensureDirectory(String s) {
        final File f = new File(s);
        if (!f.exists()) {
            f.mkdir();
        }
        return f;
    }

    /**
     * @param resource Name of a file in the working directory.
     * @return The file in the working directory.
     */
    public File resolve(String resource) {
        return new File(workDir, resource);
    }

    /**
     * Extract a resource from JAR to the working directory.
     *
     * @param resourceName Name of the resource, without path. Resource must be located in classpath
     * @throws FileNotFoundException
     * @throws IOException
     */
    public boolean extractResource(String resourceName) throws IOException {
        return extractResourceOverwrite(resourceName, false);
    }
    public boolean extractResourceOverwrite(String resourceName, boolean overwrite) throws IOException {
        return extractResourceWithReplacements(resourceName, null, overwrite);
    }


    /**
     *
     * @param resourceName
     * @param xmlReplacements
     * @return Returns true if the file was extracted, false if it was readable already.
     * @throws IOException
     */
    public boolean extractResourceWithReplacements(String resourceName, final XmlReplacement[] xmlReplacements, final boolean overwrite) throws IOException {

        boolean result = false;

        final StaticResource resource = new StaticResource(resourceName);
        File toFile = resolve(resourceName);

        if (overwrite && toFile.exists()) {
            toFile.delete();
        }
        if (!toFile.canRead()) {

            if (!workDir.exists()) {
                throw new IOException("Error: Cannot create directory " + workDir.getAbsolutePath());
            }

            if (!resource.exists()) throw new FileNotFoundException("Resource \"" + resourceName + "\" not found in ClassPath.");

            FileOutputStream out = new FileOutputStream(toFile);

            final StringBuffer xmlString = xmlReplacements == null ? null : new StringBuffer();

            final byte[] data = resource.load();

            if (xmlReplacements == null) {
                // if no replacements do a *single* raw write
                out.write(data, 0, data.length);
            } else {
                // otherwise the xml buffer holds the text of the UTF-8 bytes
                xmlString.append(new String(data, "UTF-8"));
            }

            // do optional xml replacements for ill-formed files like for example HTML pages
            if (xmlReplacements != null) {

                for (int i = 0; i < xmlReplacements.length; i++) {
                    XmlReplacement replacement = xmlReplacements[i];
                    replacement.applyReplacement(xmlString);
                }

                PrintStream ps = new PrintStream(out, false, "UTF-8");
                ps.print(xmlString.toString());
            }

            out.flush();
            out.close();

            result = true;

        } else {
            result = false;
        }

        return result;
    }
}
