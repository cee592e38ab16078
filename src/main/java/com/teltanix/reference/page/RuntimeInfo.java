package com.teltanix.reference.page;

import com.teltanix.reference.util.MacAddress;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Facts about the VM and its host, for the start and about pages.
 */
public class RuntimeInfo
{
  private static final long MB = 1024 * 1024;

  public static String jvmVersion()
  {
    return System.getProperty( "java.vm.name" ) + " " + System.getProperty( "java.version" );
  }

  public static long usedMemory()
  {
    Runtime runtime = Runtime.getRuntime();
    return ( runtime.totalMemory() - runtime.freeMemory() ) / MB;
  }

  /**
   * @return the maximum heap, or null where the VM sets no limit
   */
  public static String maxMemory()
  {
    long max = Runtime.getRuntime().maxMemory();
    return max == Long.MAX_VALUE ? null : max / MB + "M";
  }

  public static String osName()
  {
    return System.getProperty( "os.name" ) + " " + System.getProperty( "os.version" ) + " "
           + System.getProperty( "os.arch" );
  }

  public static String hostName()
  {
    try
    {
      return InetAddress.getLocalHost().getHostName();
    }
    catch ( UnknownHostException e )
    {
      return null;
    }
  }

  public static String ipAddress()
  {
    try
    {
      return InetAddress.getLocalHost().getHostAddress();
    }
    catch ( UnknownHostException e )
    {
      return null;
    }
  }

  public static String macAddress()
  {
    return MacAddress.findMacAddress();
  }

  /** @return the name of the Java runtime */
  public String getName()
  {
    return System.getProperty( "java.runtime.name" );
  }

  public String getVersion()
  {
    return System.getProperty( "java.runtime.version" );
  }
}
