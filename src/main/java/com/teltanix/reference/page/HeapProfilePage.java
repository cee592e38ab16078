/*
 * Renders one heap snapshot in profile mode. Constructing it sets the global scan mode to PROFILE.
 * render applies the request parameters, then fills heapprofile.xml with a title built from the
 * snapshot id and the superclass suffix, the four menu toggles, the snapshot rendered with its
 * number, base link and scan time, and the status.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.ScanMode;
import com.teltanix.reference.result.SnapshotReport;
import com.teltanix.reference.util.XmlReplacement;

public class HeapProfilePage extends RequestPage
{
  public HeapProfilePage( HttpScanner scanner )
  {
    super( scanner, "heapprofile", "scanner.xsl" );
    AppConfig.getInstance().setScanMode( ScanMode.PROFILE );
  }

  public String render( RequestParams reqParams ) throws Exception
  {
    SnapshotReport result = applyRequest( reqParams );
    String sn = padToThreeDigits( result.getSnapshotId() );
    String xmlTitle = "<title>Snapshot #" + sn + super.getSuffix() + "</title>";
    // The same formatted id appears in the title and, prefixed with '#', as the label handed to
    // renderSnapshot.
    String snapshotNumber = "#" + sn;
    String scanTime = result.getScanTime();
    String baseLink = AppConfig.getInstance().getBaseLink();
    return super.render(
    new XmlReplacement[]
    {
      new XmlReplacement( "heapprofile.xml", "key.title", xmlTitle ),
      new XmlReplacement( "heapprofile.xml", "key.menuitem-group-by-ref", groupByRefMenuItem() ),
      new XmlReplacement( "heapprofile.xml", "key.menuitem-bargraph", bargraphMenuItem() ),
      new XmlReplacement( "heapprofile.xml", "key.menuitem-frame", frameMenuItem() ),
      new XmlReplacement( "heapprofile.xml", "key.menuitem-statusline", statusLineMenuItem() ),
      new XmlReplacement( "heapprofile.xml", "key.snapshot", result.renderSnapshot( snapshotNumber, baseLink, scanTime ) ),
      new XmlReplacement( "heapprofile.xml", "key.status", result.getStatus() )
    } );
  }
}
