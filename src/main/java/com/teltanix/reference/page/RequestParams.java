package com.teltanix.reference.page;

import com.teltanix.reference.Scanner;

public class RequestParams
{
  /**
   * @return the scanner's target: the application's main class, or an object
   */
  public static Object currentTarget()
  {
    return Scanner.target();
  }
}
