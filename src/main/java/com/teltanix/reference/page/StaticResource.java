/*
 * One named file from a fixed resource folder on the class path, read on first load and then
 * cached in data.
 */
package com.teltanix.reference.page;

import java.io.IOException;
import java.io.InputStream;

public final class StaticResource
{
  public final String name;
  private byte[] data = null;
  private static int bufferSize = 2048;

  public StaticResource( String staticName )
  {
    name = staticName;
  }

  public boolean exists()
  {
    // True only when the class loader finds the name under the fixed resource folder.
    return getClass().getResource( "/com/teltanix/reference/resource/" + name ) != null;
  }

  public byte[] load()
  {
    // Loaded once; later calls return the cached array, even the empty one left by a missing
    // resource or a failed read.
    if ( data == null )
    {
      // Bytes are read one at a time into a buffer that grows by bufferSize whenever it is full,
      // so after 2048 bytes it becomes 4096 long; data is then trimmed to the count actually read.
      byte[] bytes = new byte[bufferSize];
      int offset = 0;

      try
      {
        InputStream in = open();
        if ( in != null )
        {
          while ( in.available() > 0 )
          {
            int next = in.read();
            if ( next != -1 )
            {
              bytes[offset++] = ( byte )next;
              if ( offset == bytes.length )
              {
                // extend bytes
                byte[] extended = new byte[bytes.length + bufferSize];
                System.arraycopy( bytes, 0, extended, 0, offset );
                bytes = extended;
              }
            }
          }

          in.close();
        }
      }
      catch ( IOException e )
      {
        // On an I/O error the bytes read so far are still kept and cached.
        e.printStackTrace();
      }

      data = new byte[offset];
      System.arraycopy( bytes, 0, data, 0, offset );
    }

    return data;
  }

  private InputStream open() throws IOException
  {
    return exists()
           ? getClass().getResource( "/com/teltanix/reference/resource/" + name ).openStream()
           : null;
  }
}
