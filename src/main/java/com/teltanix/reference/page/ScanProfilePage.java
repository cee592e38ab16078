/*
 * Scan page for profile mode: constructing it sets the global scan mode to PROFILE, and
 * getCollection hands the shared Scanner.profileClasses set to ScanPage.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.ScanMode;
import com.teltanix.reference.Scanner;
import com.teltanix.reference.collection.IdentitySet;

public class ScanProfilePage extends ScanPage
{
  public ScanProfilePage( HttpScanner scanner )
  {
    super( scanner, "scanprofile" );
    AppConfig.getInstance().setScanMode( ScanMode.PROFILE );
  }

  IdentitySet getCollection()
  {
    return Scanner.profileClasses;
  }
}
