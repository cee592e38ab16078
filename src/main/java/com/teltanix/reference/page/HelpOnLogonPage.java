/*
 * Renders the logon help page. A caller's code chooses which of the two notes to blank, and a
 * reset note is added unless the default user is logged on.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.util.LoginSession;
import com.teltanix.reference.util.XmlReplacement;

public class HelpOnLogonPage extends ScannerPage
{
  public HelpOnLogonPage( HttpScanner scanner )
  {
    super( scanner, "helpOnLogon", "scanner.xsl" );
  }

  public String renderLogon( byte logonNeed ) throws Exception
  {
    // The reset placeholder is replaced in every branch below; only the choice of blanked notes
    // varies.
    XmlReplacement resetTag = new XmlReplacement( "helpOnLogon.xml", "key.reset-logon",   resetLogonNote() );
    XmlReplacement deniedTag   = new XmlReplacement( "helpOnLogon.xml", "key.logon-denied",  "" );
    XmlReplacement notOnTag    = new XmlReplacement( "helpOnLogon.xml", "key.not-logged-on", "" );

    XmlReplacement[] replacements;
    // the notes removed: 1: not logged on, 2: logon denied, otherwise both notes
    if ( logonNeed == 1 )
    {
      replacements = new XmlReplacement[] { notOnTag, resetTag };
    }
    else if ( logonNeed == 2 )
    {
      replacements = new XmlReplacement[] { deniedTag, resetTag };
    }
    else
    {
      // Any code other than 1 or 2, including 0, blanks both notes.
      replacements = new XmlReplacement[] { deniedTag, notOnTag, resetTag };
    }

    return super.render( replacements );
  }

  private String resetLogonNote()
  {
    LoginSession session = AppConfig.getInstance().getLoginSession();
    // For the default user the reset placeholder is emptied; otherwise it gets an instruction
    // containing a reset-logon element for the stylesheet to turn into a control.
    return session.isDefaultUser()
           ? ""
           : "To restore the default logon, submit the current logon:<br/><br/>\n"
             + "<reset-logon/><br/><br/>";
  }
}
