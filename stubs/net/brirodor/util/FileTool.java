// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.util;

import java.io.File;

public final class FileTool
{
   /**
    * The file's name less its last extension: "data.zip.md5" gives "data.zip".
    */
   public static String getBaseName(File file)
   {
      String name = file.getName();
      int dot = name.lastIndexOf('.');
      return dot < 0 ? name : name.substring(0, dot);
   }

   /**
    * The text after the last dot of the file's name, "" when there is none.
    */
   public static String getExtension(File file)
   {
      String name = file.getName();
      int dot = name.lastIndexOf('.');
      return dot < 0 ? "" : name.substring(dot + 1);
   }
}
