/*
 * Renders the cut help page, emptying the placeholders that belong to the other scan mode and
 * filling the group-by-ref navigation item.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.ScanMode;
import com.teltanix.reference.util.XmlReplacement;

public class HelpOnCutPage extends ScannerPage
{
  public HelpOnCutPage( HttpScanner scanner )
  {
    super( scanner, "helpOnCut", "scanner.xsl" );
  }

  public String buildHelp( ScanMode mode ) throws Exception
  {
    // The other mode's keys are blanked: in PROFILE mode the key.diff navigation and back sections
    // are replaced with empty text, and in any other mode the key.prof ones are.
    String replacementKey = mode == ScanMode.PROFILE ? "key.diff" : "key.prof";
    return super.render(
    new XmlReplacement[]
    {
      new XmlReplacement( "helpOnCut.xml", replacementKey + ".navi.heap", "" ),
      new XmlReplacement( "helpOnCut.xml", "key.navi.groupbyref", navibarItems() ),
      new XmlReplacement( "helpOnCut.xml", replacementKey + ".navi.scan", "" ),
      new XmlReplacement( "helpOnCut.xml", replacementKey + ".back", "" )
    } );
  }
}
