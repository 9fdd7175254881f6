/*
 * Captures System.out while VersionInfo.main runs and checks that the printed text contains the
 * build's version.
 */
package net.brirodor.plugins.filehandler.checksumverifier;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class VersionInfoTest
{
   @Test
   void mainPrintsVersion()
   {
      PrintStream out = System.out;
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      // Autoflush makes each println land in the buffer.
      System.setOut(new PrintStream(buffer, true));
      try
      {
         VersionInfo.main(new String[0]);
      }
      finally
      {
         // System.out is restored even if main throws.
         System.setOut(out);
      }
      assertTrue(buffer.toString().contains("0.16.645"), buffer.toString());
   }
}
