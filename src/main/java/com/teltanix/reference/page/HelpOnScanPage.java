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
      new XmlReplacement( "healpOnScan.xml", replacementKey + ".title", "" ),
      new XmlReplacement( "healpOnScan.xml", replacementKey + ".navi.heap", "" ),
      new XmlReplacement( "healpOnScan.xml", "key.navi.groupbyref", navibarItems() ),
      new XmlReplacement( "healpOnScan.xml", replacementKey + ".navi.scan", "" ),
      new XmlReplacement( "healpOnScan.xml", replacementKey + ".back", "" )
    } );
  }
}
