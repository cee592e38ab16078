package com.teltanix.reference.page;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.HttpScanner;
import com.teltanix.reference.ScanMode;
import com.teltanix.reference.Scanner;
import com.teltanix.reference.result.SnapshotReport;
import com.teltanix.reference.util.SearchTextNormalizer;

/**
 * A heap page: it shows the newest snapshot, after the request's toggles, 
 * filter and refresh were applied.
 */
public abstract class RequestPage extends ScannerPage
{
  RequestPage( HttpScanner scanner, String pageName, String styleSheet )
  {
    super( scanner, pageName, styleSheet );
  }

  /**
   * @return the newest snapshot; the first is taken when there is none
   */
  public SnapshotReport applyRequest( RequestParams reqParams )
  {
    applyFrame( reqParams.frameParam );
    applyGroupByRef( reqParams.groupByRefParam );
    applyBargraph( reqParams.bargraphParam );
    applyStatusLine( reqParams.statusParam );
    if ( reqParams.filterParam != null )
    {
      String filter = new SearchTextNormalizer().normalizeSeparators( reqParams.filterParam.value );
      AppConfig.getInstance().setFilter( filter );
    }

    if ( reqParams.refreshParam != null || scanner.scanState.latest() == null )
    {
      scanner.snapshot();
    }
    SnapshotReport report = scanner.scanState.latest();
    // the diff links to the instances of the newest snapshot and of the one before
    Scanner.profileClasses = AppConfig.getInstance().getScanMode() == ScanMode.DIFF ? report.holder : null;
    return report;
  }

  /**
   * @return the title's note of the filter, empty without one
   */
  public String getSuffix()
  {
    String[] filters = AppConfig.getInstance().filters();
    String suffix = "";
    for ( int i = 0; i < filters.length; i++ )
    {
      if ( filters[i].length() > 0 )
      {
        suffix += ( suffix.length() == 0 ? " - Filter " : ", " ) + filters[i];
      }
    }
    return suffix.replaceAll( "&", "&amp;" ).replaceAll( "<", "&lt;" );
  }

  public String padToThreeDigits( int number )
  {
    String digits = "00" + number;
    return number > 99 ? "" + number : digits.substring( digits.length() - 3 );
  }
}
