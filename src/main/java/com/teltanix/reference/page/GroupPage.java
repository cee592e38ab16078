/*
 * Base for pages that show a report grouped by reference. render picks the report: a class
 * parameter starts a fresh grouping of that class over the subclass's scanData set, and otherwise
 * the stored group report is reused after any frame or status-line toggle is applied. The report
 * is wrapped in the element named by tagName and passed, with the menu items and status, to
 * ScannerPage.render.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.collection.IdentitySet;
import com.teltanix.reference.match.ProfileMatcher;
import com.teltanix.reference.result.GraphReport;
import com.teltanix.reference.util.ClassInfo;
import com.teltanix.reference.util.XmlReplacement;

abstract class GroupPage extends ScannerPage
{
  public GroupPage( HttpScanner scanner, String pageName, String styleSheet )
  {
    super( scanner, pageName, styleSheet );
  }

  public String render( ViewState viewState ) throws Exception
  {
    ProfileMatcher.reset();
    GraphReport result;
    if ( viewState.classParam != null )
    {
      result = resultOf( findClass( viewState.classParam ) );
    }
    else
    {
      // Only one parameter is acted on: class wins over frame, and frame over statusline, so a
      // query with both frame and statusline applies only the frame toggle.
      if ( viewState.frameParam != null )
      {
        result = scanner.scanState.getGroupReport();
        applyFrame( viewState.frameParam );
      }
      else
      {
        if ( viewState.statusParam != null )
        {
          result = scanner.scanState.getGroupReport();
          applyStatusLine( viewState.statusParam );
        }
        else
        {
          result = scanner.scanState.getGroupReport();
        }
      }
    }

    ClassInfo classInfo = new ClassInfo( result.getRootClass() );
    return super.render(
    new XmlReplacement[]
    {
      new XmlReplacement( "groupprofile.xml", "title", buildTitle( classInfo ) ),
      new XmlReplacement( "groupprofile.xml", "menuitem-frame", frameMenuItem() ),
      new XmlReplacement( "groupprofile.xml", "menuitem-statusline", statusLineMenuItem() ),
      new XmlReplacement( "groupprofile.xml", "key.result", buildRow( classInfo, result ) ),
      new XmlReplacement( "groupprofile.xml", "status", result.getStatus() )
    } );
  }

  abstract String tagName();

  private String buildRow( ClassInfo classInfo, GraphReport result )
  {
    // The class name is wrapped in single quotes inside the attribute, as in class="'Foo'", and
    // empty holds the report's isEmpty as text.
    return "<" + tagName() + " class=\"'" + classInfo.getSimpleName() + "'\" "
    + "empty=\"" + result.isEmpty() + "\">\n" + result.render()
    + "</" + tagName() + ">";
  }

  GraphReport resultOf( Class refClass )
  {
    return scanner.groupByReference( refClass, scanData() );
  }

  abstract IdentitySet scanData();

  private String buildTitle( ClassInfo classInfo )
  {
    return "<title>Group By Refence - " + classInfo.getSimpleName() + "</title>";
  }
}
