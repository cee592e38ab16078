/*
 * Group-by-reference page for profile mode: constructing it switches the global scan mode to
 * PROFILE, and grouping runs over Scanner.profileClasses inside a group-by-ref element.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.ScanMode;
import com.teltanix.reference.Scanner;
import com.teltanix.reference.collection.IdentitySet;

public class GroupProfilePage extends GroupPage
{
  public GroupProfilePage( HttpScanner scanner )
  {
    super( scanner, "groupprofile", "scanner.xsl" );
    AppConfig.getInstance().setScanMode( ScanMode.PROFILE );
  }

  String tagName()
  {
    return "group-by-ref";
  }

  IdentitySet scanData()
  {
    return Scanner.profileClasses;
  }
}
