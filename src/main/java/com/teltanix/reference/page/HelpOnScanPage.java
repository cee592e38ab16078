/*
 * Renders the scan help page. In PROFILE mode the key.diff sections are blanked, otherwise the
 * key.prof ones, and the group-by-ref navigation placeholder gets the item from navibarItems,
 * which is empty while no group report exists.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.ScanMode;
import com.teltanix.reference.util.XmlReplacement;

public class HelpOnScanPage extends ScannerPage
{
  public HelpOnScanPage( HttpScanner scanner )
  {
    super( scanner, "helpOnScan", "scanner.xsl" );
  }

  public String buildHelp( ScanMode mode ) throws Exception
  {
    String replacementKey = mode == ScanMode.PROFILE ? "key.diff"
                                                     : "key.prof";
    return super.render(
    new XmlReplacement[]
    {
      new XmlReplacement( "helpOnScan.xml", replacementKey + ".title", "" ),
      new XmlReplacement( "helpOnScan.xml", replacementKey + ".navi.heap", "" ),
      new XmlReplacement( "helpOnScan.xml", "key.navi.groupbyref", navibarItems() ),
      new XmlReplacement( "helpOnScan.xml", replacementKey + ".navi.scan", "" ),
      new XmlReplacement( "helpOnScan.xml", replacementKey + ".back", "" )
    } );
  }
}
