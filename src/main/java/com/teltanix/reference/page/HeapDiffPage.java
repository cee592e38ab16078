/*
 * Renders the diff between the latest snapshot and the one before it. Constructing the page sets
 * the global scan mode to DIFF. render applies the request through applyRequest, labels both
 * snapshots, and fills heapdiff.xml with the title, the four menu toggles, the rendered diff with
 * its base link and scan time, and the status.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.ScanMode;
import com.teltanix.reference.result.SnapshotReport;
import com.teltanix.reference.util.XmlReplacement;

public class HeapDiffPage extends RequestPage
{
  public HeapDiffPage( HttpScanner scanner )
  {
    super( scanner, "heapdiff", "scanner.xsl" );
    AppConfig.getInstance().setScanMode( ScanMode.DIFF );
  }

  public String render( RequestParams reqParams ) throws Exception
  {
    SnapshotReport result = applyRequest( reqParams );
    String newSn = padToThreeDigits( result.getSnapshotId() );
    // Snapshot 1 has no predecessor, so the old side shows "---"; for snapshot 5 the old side is
    // built from id 4, which gives a label of the form "#<5> vs. #<4>".
    String oldSn = result.getSnapshotId() == 1
                   ? "---"
                   : padToThreeDigits( result.getSnapshotId() - 1 );
    String scanTime = result.getScanTime();
    String xmlTitle = "<title>Diff #" + newSn + " / #" + oldSn + super.getSuffix()
                      + "</title>";
    String sn = "#" + newSn + " vs. #" + oldSn;
    String baseLink = AppConfig.getInstance().getBaseLink();
    return super.render(
    new XmlReplacement[]
    {
      new XmlReplacement( "heapdiff.xml", "key.title", xmlTitle ),
      new XmlReplacement( "heapdiff.xml", "key.menuitem-group-by-ref", groupByRefMenuItem() ),
      new XmlReplacement( "heapdiff.xml", "key.menuitem-bargraph", bargraphMenuItem() ),
      new XmlReplacement( "heapdiff.xml", "key.menuitem-frame", frameMenuItem() ),
      new XmlReplacement( "heapdiff.xml", "key.menuitem-statusline", statusLineMenuItem() ),
      new XmlReplacement( "heapdiff.xml", "key.snapshot-diff", result.renderDiffSnapshot( sn, baseLink, scanTime ) ),
      new XmlReplacement( "heapdiff.xml", "key.status", result.getStatus() )
    } );
  }
}
