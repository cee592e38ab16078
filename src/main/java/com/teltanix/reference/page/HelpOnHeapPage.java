/*
 * Renders the heap help page, blanking the title, navigation, info and back sections of the scan
 * mode not in use.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.ScanMode;
import com.teltanix.reference.util.XmlReplacement;

public class HelpOnHeapPage extends ScannerPage
{
  public HelpOnHeapPage( HttpScanner scanner )
  {
    super( scanner, "helpOnHeap", "scanner.xsl" );
  }

  public String buildHelp( ScanMode mode ) throws Exception
  {
    // PROFILE blanks the key.diff sections and every other mode blanks key.prof, so in profile
    // mode key.diff.title, key.diff.navi, key.diff.info and key.diff.back all become empty text.
    String replacementKey = mode == ScanMode.PROFILE ? "key.diff"
                                                     : "key.prof";
    return super.render(
    new XmlReplacement[]
    {
      new XmlReplacement( "helpOnHeap.xml", replacementKey + ".title", "" ),
      new XmlReplacement( "helpOnHeap.xml", replacementKey + ".navi", "" ),
      new XmlReplacement( "helpOnHeap.xml", replacementKey + ".info", "" ),
      new XmlReplacement( "helpOnHeap.xml", replacementKey + ".back", "" )
    } );
  }
}
