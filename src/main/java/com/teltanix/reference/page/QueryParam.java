/*
 * Name and URL-decoded value of one parameter taken from a raw query string.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.util.SearchTextNormalizer;

import java.util.StringTokenizer;

public final class QueryParam
{
  public final String name;
  public final String value;

  private QueryParam( String queryName, String queryValue )
  {
    name = queryName;
    value = queryValue;
  }

  public static QueryParam parse( String paramName, String urlQuery )
  {
    QueryParam result = null;
    String matchString = paramName + "=";
    // A plain substring search for the name followed by '=', so the first occurrence wins; the
    // value runs to the next '&' or '#', as in "a=1&class=Foo#x" giving "Foo", and a trailing
    // "class=" gives empty text.
    int paramStart = urlQuery.indexOf( matchString );
    // Returns null when the name followed by '=' does not appear.
    if ( paramStart != -1 )
    {
      String toParse = urlQuery.substring( paramStart + matchString.length() );
      StringTokenizer lexer = new StringTokenizer( toParse, "&#" );
      String paraValue = lexer.hasMoreTokens() ? lexer.nextToken() : "";
      result = new QueryParam( paramName, SearchTextNormalizer.urlDecode( paraValue ) );
    }

    return result;
  }

  // override Object
  public boolean equals( Object other )
  {
    // Compares this parameter's value, not its name, with the argument; false when the value is
    // null.
    return value != null && value.equals( other );
  }
}
