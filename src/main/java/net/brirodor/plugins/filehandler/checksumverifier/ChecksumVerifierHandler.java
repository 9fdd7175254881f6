/*
 * Plugs the checksum panel into the file handler framework. It builds the panel, passes each
 * opened file to it and maps read-only onto the panel's editable flag. It reports the panel's
 * modified state and refuses closing while a verification runs.
 */
package net.brirodor.plugins.filehandler.checksumverifier;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import net.brirodor.gui.widget.FileHandlerBase;
import net.brirodor.gui.widget.FileHandlerNotSupportedException;
import net.brirodor.gui.widget.FileType;
import net.brirodor.util.Logger;

public final class ChecksumVerifierHandler extends FileHandlerBase
{
   private static final Logger log = Logger.getLogger(ChecksumVerifierHandler.class);
   /**
    * Null until buildUserInterface runs, hence the null checks in the other methods.
    */
   private ChecksumVerifier verifier;

   public ChecksumVerifierHandler()
   {
      super(false);
   }

   @Override
   public final boolean isModified()
   {
      return verifier != null && verifier.isModified();
   }

   @Override
   protected void notifyReadOnlyChanged()
   {
      if(verifier != null)
      {
         verifier.setEditable(!isReadOnly());
      }
   }

   @Override
   protected Component buildUserInterface()
   {
      verifier = new ChecksumVerifier();
      verifier.setEditable(!isReadOnly());
      return verifier;
   }

   @Override
   protected void setFileIntoControls(File file, FileType fileType)
      throws FileHandlerNotSupportedException
   {
      try
      {
         // Load failures are logged and then rethrown as FileHandlerNotSupportedException, the
         // only checked exception this method declares.
         verifier.setFile(file);
      }
      catch (IOException e)
      {
         log.warn("error loading file into controls: " + e, e);
         throw new FileHandlerNotSupportedException(e);
      }
   }

   @Override
   public boolean isCloseAllowed()
   {
      // Closing is blocked only while VerifyAction has its in-progress flag set.
      return verifier == null || !verifier.isVerifyInProgress();
   }
}
