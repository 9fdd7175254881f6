// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.util;

/**
 * Essential info about a build, printed by doMain.
 */
public abstract class VersionInfoBase
{
   private final String mText;

   protected VersionInfoBase(String company, String version, String status, String created)
   {
      mText = "Company: " + company + "\nVersion: " + version + "\nStatus:  " + status
         + "\nCreated: " + created;
   }

   public void doMain(String[] args)
   {
      System.out.println(mText);
   }
}
