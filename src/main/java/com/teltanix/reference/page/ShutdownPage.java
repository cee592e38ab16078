/*
 * Renders the shutdown notice, with a message saying whether the VM or only the service stops, and
 * the time of rendering.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.util.XmlReplacement;

import java.util.Date;

public class ShutdownPage extends ScannerPage
{
  public ShutdownPage( HttpScanner scanner )
  {
    super( scanner, "shutdown", "scanner.xsl" );
  }

  public String render( long timeInMillis, boolean stopOnExit ) throws Exception
  {
    // stopOnExit chooses the VM-exit message; otherwise the message says only this service stops.
    String message = stopOnExit ? "The VM exits in 1 sec."
                                   : "This service goes down in 1 sec.";
    XmlReplacement[] xml =
    {
      new XmlReplacement( "shutdown.xml", "message",  message ),
      new XmlReplacement( "shutdown.xml", "timestamp", new Date().toString() )
    };

    return super.render( xml );
  }
}
