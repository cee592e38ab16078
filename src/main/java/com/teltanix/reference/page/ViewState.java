/*
 * Holds the class, frame and statusline parameters of one request query, each null when absent;
 * GroupPage.render acts on them.
 */
package com.teltanix.reference.page;

public class ViewState
{
  public QueryParam classParam;
  public QueryParam frameParam,
                    statusParam;

  private ViewState( QueryParam classTag, QueryParam frameTag, QueryParam statusTag )
  {
    this.classParam = classTag;
    this.frameParam = frameTag;
    this.statusParam = statusTag;
  }

  public static ViewState parse( String urlQuery )
  {
    // Each name is searched in the whole query on its own, so the order of parameters in the URL
    // does not matter.
    QueryParam classPara = QueryParam.parse( "class",      urlQuery );
    QueryParam framePara = QueryParam.parse( "frame",      urlQuery );
    QueryParam statusPara = QueryParam.parse( "statusline", urlQuery );
    return new ViewState( classPara, framePara, statusPara );
  }
}
