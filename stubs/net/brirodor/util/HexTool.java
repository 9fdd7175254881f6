// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.util;

import java.util.HexFormat;

public final class HexTool
{
   /**
    * Two lowercase hex digits a byte, leading zeros kept.
    */
   public static String encode(byte[] bytes)
   {
      return HexFormat.of().formatHex(bytes);
   }
}
