/*
 * Fixed list of static stylesheet and image files the server can hand out, looked up by request
 * URL.
 */
package com.teltanix.reference.page;

public class ResourceRegistry
{
  StaticResource[] resources =
  { 
    new StaticResource( "scanner.css" ),
    new StaticResource( "about.gif" ),
    new StaticResource( "circle48x50-c9c9d8.gif" ),
    new StaticResource( "logoRefScan218x50-c9c9d8.gif" ),
    new StaticResource( "box1-background.gif" ),
    new StaticResource( "box1-background.gif" ),
    new StaticResource( "box1-bottom.gif" ),
    new StaticResource( "box1-left.gif" ),
    new StaticResource( "box1-right.gif" ),
    new StaticResource( "box1-upper.gif" ),
    new StaticResource( "hr.gif" ),
    new StaticResource( "logo-189x39.gif" ),
    new StaticResource( "referencescanner.gif" ),
    new StaticResource( "zirkel-x80.gif" ),
    new StaticResource( "navigation.gif" ),
    new StaticResource( "logo-refscan186x30.gif" )
  };

  /**
   * Returns the first resource whose file name occurs anywhere in the URL, so "/img/hr.gif?x"
   * finds hr.gif, and null when none matches; list order decides when more than one name occurs in
   * the URL.
   */
  public StaticResource find( String pageURL )
  {
    StaticResource resource = null;
    for ( int i = 0; i < resources.length; i++ )
    {
      if ( pageURL.indexOf( resources[i].name ) != -1 )
      {
        resource = resources[i];
        break;
      }
    }

    return resource;
  }
}
