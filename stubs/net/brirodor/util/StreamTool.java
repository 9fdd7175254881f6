// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.util;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public final class StreamTool
{
   /**
    * Copies all of the input; a null output only reads it through. With close, both are closed.
    */
   public static void copy(InputStream in, OutputStream out, boolean close)
      throws IOException
   {
      OutputStream target = out != null ? out : OutputStream.nullOutputStream();
      copy(() -> in.transferTo(target), in, target, close);
   }

   /**
    * Copies all of the input; a null output only reads it through. With close, both are closed.
    */
   public static void copy(Reader in, Writer out, boolean close)
      throws IOException
   {
      Writer target = out != null ? out : Writer.nullWriter();
      copy(() -> in.transferTo(target), in, target, close);
   }

   private interface Transfer
   {
      void run()
         throws IOException;
   }

   private static <T extends Closeable & Flushable> void copy(Transfer transfer, Closeable in, T out,
      boolean close)
      throws IOException
   {
      try
      {
         transfer.run();
         out.flush();
      }
      finally
      {
         if(close)
         {
            try(in; out)
            {
            }
         }
      }
   }
}
