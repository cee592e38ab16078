/*
 * Base of all pages. The constructor derives the page URL from the page name and registers the
 * page with the HttpScanner. render adds header and revision replacements to the subclass's ones,
 * writes the page XML, the stylesheet and the XHTML DTD, then runs Saxon to transform them into a
 * file named after the page URL, which it returns. Helpers build menu-bar items and apply toggle
 * parameters to the shared AppConfig singleton, and cleanup removes the generated files.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.Scanner;
import com.teltanix.reference.VersionInfo;
import com.teltanix.reference.profile.ReferencePath;
import com.teltanix.reference.util.ResourceExtractor;
import com.teltanix.reference.util.XmlReplacement;

import java.io.File;

import com.icl.saxon.StyleSheet;

public abstract class ScannerPage
{
  private final String pageName, styleSheet;
  /**
   * Of the form "/<name>.page", as in "/about.page"; it also names the output file in the work
   * directory and is the target of the menu links.
   */
  protected final String pageUrl;
  private final ResourceExtractor xmlOutput = new ResourceExtractor();
  final Scanner scanner;
  protected final RuntimeInfo runtimeInfo;

  ScannerPage( HttpScanner appScanner, String corePageName, String styleSheetFileName )
  {
    scanner    = appScanner.scanner;
    runtimeInfo = appScanner.runtimeInfo;
    pageName     = corePageName;
    styleSheet = styleSheetFileName;
    pageUrl    = "/" + pageName + ".page";

    appScanner.register( this );
  }

  public String render( XmlReplacement[] replacements ) throws Exception
  {
    XmlReplacement[] myTags =
    {
      new XmlReplacement( pageName + ".xml", "key.page.header", headerTag() ),
      new XmlReplacement( pageName + ".xml", "key.revision", VersionInfo.VERSION )
    };

    // Page tags come first, so the header and revision replacements precede the subclass ones.
    XmlReplacement[] xmlReplacements = concat( myTags, replacements );

    String xmlName = pageName + ".xml";
    // The Saxon run below reads the XML and stylesheet from the work directory, so these
    // extractions must come first.
    xmlOutput.extractResourceWithReplacements( xmlName,   xmlReplacements,   true );
    xmlOutput.extractResourceWithReplacements( styleSheet, null,   true );
    xmlOutput.extractResource( "xhtml-lat1.dtd" );

    // Format the output with the stylesheet
    String[] saxonArgs = { "-o", outputPath(), xmlPath(),
                           styleSheetPath() };
    // Saxon's command-line entry writes the result to workDirectory + pageUrl; the returned
    // pageUrl is how callers locate that file.
    StyleSheet.main( saxonArgs );

    return pageUrl;
  }

  private String styleSheetPath()
  {
    return AppConfig.workDirectory + "/" + styleSheet;
  }

  private String xmlPath()
  {
    return AppConfig.workDirectory + "/" + pageName + ".xml";
  }

  private String outputPath()
  {
    return AppConfig.workDirectory + pageUrl;
  }

  protected String navibarItems()
  {
    AppConfig app = AppConfig.getInstance();
    String groupByUrl = app.getGroupByRefUrl();
    return scanner.scanState.getGroupReport() == null
           ? ""
           : "<navibar-item text=\"Group By Reference\" href=\"" + groupByUrl + "\" />"
             + "<navibar-tab/>";
  }

  private XmlReplacement[] concat( XmlReplacement[] a, XmlReplacement[] b )
  {
    // Either array may be null and counts as empty, so two page tags and a null list give an array
    // of length 2.
    int numA = a == null ? 0 : a.length;
    int numB = b == null ? 0 : b.length;
    XmlReplacement[] dst = new XmlReplacement[numA + numB];

    int dstIndex = 0, srcIndex = 0;
    while ( a != null && a.length > srcIndex )
    {
      dst[dstIndex++] = a[srcIndex++];
    }

    srcIndex = 0;
    while ( b != null && b.length > srcIndex )
    {
      dst[dstIndex++] = b[srcIndex++];
    }

    return dst;
  }

  protected String headerTag()
  {
    // With the frame off, the header element is still emitted but marked disabled.
    return AppConfig.getInstance().isFrameOn()
           ? "<header/>" : "<header status=\"disabled\"/>";
  }

  /**
   * Each apply method changes its setting only when the parameter is present; any value other than
   * "true", including empty text, switches it off.
   */
  protected void applyFrame( QueryParam framePara )
  {
    if ( framePara != null )
    {
      AppConfig.getInstance().setFrameOn( "true".equals( framePara.value ) );
    }
  }

  protected void applyGroupByRef( QueryParam groupByRefPara )
  {
    AppConfig config = AppConfig.getInstance();
    if ( groupByRefPara != null )
    {
      config.setGroupByRef( "true".equals( groupByRefPara.value ) );
    }

    // Grouping data is reset whenever group-by-ref ends up off, even when no parameter was given.
    if ( !config.isGroupByRef() )
    {
      scanner.scanState.resetGrouping();
    }
  }

  protected void applyBargraph( QueryParam bargraphPara )
  {
    AppConfig config = AppConfig.getInstance();
    if ( bargraphPara != null )
    {
      boolean setOn = "true".equals( bargraphPara.value );
      config.setBargraphOn( setOn );
    }
  }

  protected void applyStatusLine( QueryParam statusPara )
  {
    if ( statusPara != null )
    {
      AppConfig.getInstance().setStatusLineOn( "true".equals( statusPara.value ) );
    }
  }

  protected String frameMenuItem()
  {
    // Each menu item links back to this page with the opposite value, so clicking flips the toggle
    // through the apply methods; with the frame on, the link is "?frame=false" labelled "head-".
    return AppConfig.getInstance().isFrameOn()
           ? "<menubar-item href=\"" + pageUrl + "?frame=false\""
             + " title=\"Hide page header\" text=\"head-\"/>"
           : "<menubar-item href=\"" + pageUrl + "?frame=true\""
             + " title=\"Show page header\" text=\"head+\"/>";
  }

  protected String groupByRefMenuItem()
  {
    return AppConfig.getInstance().isGroupByRef()
           ? "<menubar-item href=\"" + pageUrl + "?groupbyref=false\""
             + " title=\"Skip Group By Reference\" text=\"group by ref-\"/>"
           : "<menubar-item href=\"" + pageUrl + "?groupbyref=true\""
             + " title=\"Use Group By Reference\" text=\"group by ref+\"/>";
  }

  protected String bargraphMenuItem()
  {
    return AppConfig.getInstance().isBargraphOn()
           ? "<menubar-item href=\"" + pageUrl + "?bargraph=false\""
             + " title=\"Skip bar graph\" text=\"bar-\"/>"
           : "<menubar-item href=\"" + pageUrl + "?bargraph=true\""
             + " title=\"Show bar graph\" text=\"bar+\"/>";
  }

  protected String statusLineMenuItem()
  {
    return AppConfig.getInstance().isStatusLineOn()
           ? "<menubar-item href=\"" + pageUrl + "?statusline=false\""
             + " title=\"Hide status line\" text=\"stat-\"/>"
           : "<menubar-item href=\"" + pageUrl + "?statusline=true\""
             + " title=\"Show status line\" text=\"stat+\"/>";
  }

  /**
   * Deletes the stylesheet, output and XML copies unless the config keeps them; the extracted DTD
   * is left in place and delete results are ignored.
   */
  public void cleanup()
  {
    if ( !AppConfig.getInstance().keepGeneratedFiles() )
    {
      String[] artifacts = { styleSheetPath(), outputPath(), xmlPath() };
      for ( int i = 0; i < artifacts.length; i++ )
      {
        File file = new File( artifacts[i] );
        if ( file.exists() )
        {
          file.delete();
        }
      }
    }
  }

  protected Class findClass( QueryParam classParam )
  {
    // Looks the class up by the raw parameter value in the current heap scan; classParam must not
    // be null.
    return scanner.scanState.getHeapScan().getClassIndex().findClass( classParam.value );
  }

  protected ReferencePath findProfile( QueryParam classPara )
  {
    // Needs a group report to exist and a non-null parameter.
    return scanner.scanState.getGroupReport().findPath( classPara.value );
  }
}
