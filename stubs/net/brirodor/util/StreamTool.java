// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.util;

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
      try
      {
         in.transferTo(target);
         target.flush();
      }
      finally
      {
         if(close)
         {
            try(in; target)
            {
            }
         }
      }
   }

   /**
    * Copies all of the input; a null output only reads it through. With close, both are closed.
    */
   public static void copy(Reader in, Writer out, boolean close)
      throws IOException
   {
      Writer target = out != null ? out : Writer.nullWriter();
      try
      {
         in.transferTo(target);
         target.flush();
      }
      finally
      {
         if(close)
         {
            try(in; target)
            {
            }
         }
      }
   }
}
