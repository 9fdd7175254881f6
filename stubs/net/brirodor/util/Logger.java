// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.util;

import java.util.logging.Level;

/**
 * Hands on to java.util.logging.
 */
public final class Logger
{
   private final java.util.logging.Logger mLogger;

   private Logger(Class<?> owner)
   {
      mLogger = java.util.logging.Logger.getLogger(owner.getName());
   }

   public static Logger getLogger(Class<?> owner)
   {
      return new Logger(owner);
   }

   public void warn(String message, Throwable thrown)
   {
      mLogger.log(Level.WARNING, message, thrown);
   }
}
