/*
 * Holds fixed build metadata and passes it to the base class; main lets the base's doMain act on
 * command-line arguments.
 */
package net.brirodor.plugins.filehandler.checksumverifier;

import net.brirodor.util.VersionInfoBase;

/**
 * Essential info about this build.
 */
public final class VersionInfo extends VersionInfoBase
{
   /**
    * The only instance, since the constructor is private.
    */
   public static final VersionInfo INSTANCE = new VersionInfo();
   public static final String COMPANY = "Sample Author (private), Switzerland";
   public static final String VERSION = "0.16.645";
   public static final String STATUS = "alpha";
   public static final String CREATED = "2016-07-10 04:07:42";

   public static void main(String[] args) {
      INSTANCE.doMain(args);
   }

   private VersionInfo() {
      super(COMPANY, VERSION, STATUS, CREATED);
   }
}
