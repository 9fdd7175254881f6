// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.util;

public final class StringTool
{
   public static String repeat(String text, int count)
   {
      return text.repeat(count);
   }
}
