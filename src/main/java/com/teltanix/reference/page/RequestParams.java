/*
 * Parses the query parameters of a heap page request. parse looks up each parameter by its name in
 * the query, passes user and pass to the access-checked base class, and keeps the rest in fields
 * that RequestPage.applyRequest reads to set the toggles, the filter and the refresh.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.Scanner;

public class RequestParams extends AccessCheckedPage
{
  public final QueryParam filterParam,
                    refreshParam;
                    
  /**
   * These are not final, unlike filter and refresh, so code holding the object can replace them
   * after parsing.
   */
  public QueryParam frameParam,
                    statusParam,
                    groupByRefParam,
                    bargraphParam;

  private RequestParams( QueryParam userPara,
                       QueryParam passPara,
                       QueryParam filterPara,
                       QueryParam refreshPara,
                       QueryParam framePara,
                       QueryParam statusPara,
                       QueryParam groupByRefPara,
                       QueryParam bargraphPara )
  {
    super( userPara, passPara );
    filterParam    = filterPara;
    refreshParam   = refreshPara;
    
    frameParam     = framePara;
    statusParam    = statusPara;
    groupByRefParam    = groupByRefPara;
    bargraphParam    = bargraphPara;
  }

  public static RequestParams parse( String urlQuery )
  {
    QueryParam userPara  = QueryParam.parse( "user",    urlQuery );
    QueryParam passPara  = QueryParam.parse( "pass",    urlQuery );
    QueryParam filterPara  = QueryParam.parse( "filter",  urlQuery );
    QueryParam refreshPara = QueryParam.parse( "refresh", urlQuery );
    QueryParam framePara = QueryParam.parse( "frame", urlQuery );
    // The query names "statusline" and "groupbyref" map to statusParam and groupByRefParam.
    QueryParam statusPara = QueryParam.parse( "statusline", urlQuery );
    QueryParam groupByRefPara = QueryParam.parse( "groupbyref", urlQuery );
    QueryParam bargraphPara = QueryParam.parse( "bargraph", urlQuery );
    return new RequestParams( userPara, passPara, filterPara, refreshPara, framePara, statusPara, groupByRefPara, bargraphPara );
  }

  /**
   * @return the scanner's target: the application's main class, or an object
   */
  public static Object currentTarget()
  {
    // Returns null when no target was handed to the registry.
    return Scanner.target();
  }
}
