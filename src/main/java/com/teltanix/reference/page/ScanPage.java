package com.teltanix.reference.page;

import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.ScanResult;
import com.teltanix.reference.collection.IdentitySet;
import com.teltanix.reference.match.ClassMatcher;
import com.teltanix.reference.match.Matcher;
import com.teltanix.reference.match.ProfileMatcher;
import com.teltanix.reference.match.SingleObjectMatcher;
import com.teltanix.reference.profile.ReferencePath;
import com.teltanix.reference.result.ReferenceReport;
import com.teltanix.reference.util.ClassInfo;
import com.teltanix.reference.util.ClassNames;
import com.teltanix.reference.util.XmlReplacement;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one instance and every reference chain that holds it.
 */
public abstract class ScanPage extends ScannerPage
{
  /** the report shown last: expand, cut and release work on it */
  private static ReferenceReport shown = null;

  ScanPage( HttpScanner scanner, String pageName )
  {
    super( scanner, pageName, "scanner.xsl" );
  }

  public String url()
  {
    return pageUrl;
  }

  /**
   * @return the instances looked at; null for all
   */
  abstract IdentitySet getCollection();

  /**
   * <code>class=</code> shows the next instance of a class, <code>group=</code> the next
   * instance of a group; <code>expand=</code> toggles the details of a row;
   * <code>exclude=</code> cuts a class and <code>release=</code> releases it, and the
   * instance shown is walked again.
   */
  public String render( String query ) throws Exception
  {
    ViewState view = ViewState.parse( query );
    QueryParam group = QueryParam.parse( "group", query );
    QueryParam expand = QueryParam.parse( "expand", query );
    QueryParam exclude = QueryParam.parse( "exclude", query );
    QueryParam release = QueryParam.parse( "release", query );
    applyFrame( view.frameParam );
    applyStatusLine( view.statusParam );

    List chains = new ArrayList();
    if ( expand != null && shown != null )
    {
      shown.toggleExclude( expand.value );
    }
    else if ( exclude != null || release != null )
    {
      if ( exclude != null ) scanner.filter.markRetained( classNamed( exclude ) );
      if ( release != null ) scanner.filter.unmark( classNamed( release ) );
      if ( shown != null )
      {
        Object target = shown.getTarget();
        shown = report( new SingleObjectMatcher( target, scanner, chains ), shown.getTargetClass(),
                        shown.getPath(), chains );
      }
    }
    else if ( view.classParam != null )
    {
      Class type = findClass( view.classParam );
      shown = report( new ClassMatcher( type, scanner, getCollection(), chains ), type, null, chains );
    }
    else if ( group != null )
    {
      ReferencePath path = findProfile( group );
      shown = report( new ProfileMatcher( path, scanner, getCollection(), chains ), path.holderClass,
                      path, chains );
    }

    return super.render(
    new XmlReplacement[]
    {
      new XmlReplacement( "scanprofile.xml", "key.title", "<title>Reference Chains" + instanceName() + "</title>" ),
      new XmlReplacement( "scanprofile.xml", "key.menuitem-frame", frameMenuItem() ),
      new XmlReplacement( "scanprofile.xml", "key.menuitem-statusline", statusLineMenuItem() ),
      new XmlReplacement( "scanprofile.xml", "key.result", shown == null ? "" : shown.render( scanner.filter.getRetained(), this ) ),
      new XmlReplacement( "scanprofile.xml", "key.status", shown == null ? "" : shown.getStatus() )
    } );
  }

  /**
   * @return the class of the instance counts, else of the loaders met: a class that only holds statics
   */
  private Class classNamed( QueryParam classParam )
  {
    Class type = findClass( classParam );
    return type != null ? type : scanner.loadedClass( classParam.value );
  }

  private ReferenceReport report( Matcher matcher, Class type, ReferencePath path, List chains )
  {
    ScanResult scan = scanner.scan( matcher );
    return new ReferenceReport( type, path, matcher.current(), chains, scan );
  }

  private String instanceName()
  {
    if ( shown == null ) return "";
    String name = " - " + new ClassInfo( shown.getTargetClass() ).getSimpleName();
    return shown.getTarget() == null ? name + ": no instance left"
                                     : name + "@" + ClassNames.nameOfInstance( shown.getTarget() );
  }
}
