/*
 * Builds the about page by filling two placeholders in about.xml, the version string and a mail
 * link for reporting bugs, and passing them to the shared ScannerPage rendering. The link's
 * subject carries the version, and its body carries the runtime name and version.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.VersionInfo;
import com.teltanix.reference.util.XmlReplacement;

public class AboutPage extends ScannerPage
{
  /**
   * URL-encoded carriage return, used inside the mailto body so that the text starts new lines in
   * the mail.
   */
  private final String lineBreak = "%0D";

  public AboutPage( HttpScanner scanner )
  {
    super( scanner, "about", "scanner.xsl" );
  }

  public String render() throws Exception
  {
    return super.render(
    new XmlReplacement[]
    {
      new XmlReplacement( "about.xml", "revision1", VersionInfo.VERSION ),
      new XmlReplacement( "about.xml", "submitABug", bugReportLink() )
    } );
  }

  private String bugReportLink()
  {
    String helpEmail = "mailto:bugs@vendor.example";
    String helpSbjct = "Bug in Reference Scanner " + VersionInfo.VERSION;
    String helpQuery = "Bug Report for " + runtimeInfo.getName()
                             + " " + runtimeInfo.getVersion() + ": " + lineBreak + lineBreak
                             + "( Please enter bug description and "
                             + "attach stacktrace so far available ) " + lineBreak + "..."
                             ;
    // The ampersand is written as &amp; because the link is placed into XML before the stylesheet
    // transforms it.
    String buf = "<a href=\"" + helpEmail + "?subject=" + helpSbjct
                 + "&amp;body=" + helpQuery + "\">here</a>";
    return buf;
  }
}
