/*
 * Routes the framework's save and load onto the panel. Saving writes the calculated checksum and
 * then treats it as the loaded one, so the note shows a match and save turns off. Loading goes
 * through setFile.
 */
package net.brirodor.plugins.filehandler.checksumverifier;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

import net.brirodor.gui.widget.FileEditorHelperBase;
import net.brirodor.util.StreamTool;

/**
 * Helper for editing a file with both state and UI-related stuff.
 */
public final class ChecksumVerifierHelper extends FileEditorHelperBase
{
   private final ChecksumVerifier verifier;

   public ChecksumVerifierHelper(ChecksumVerifier verifier)
   {
      super(verifier);
      this.verifier = verifier;
   }

   @Override
   protected final void doSaveTo(File file)
      throws IOException
   {
      String checksum = verifier.getCalculatedChecksum();
      // The saved file is a single line, checksum plus CRLF, which setFile reads back as the
      // loaded checksum with the line break removed.
      StreamTool.copy(new StringReader(checksum + "\r\n"), new BufferedWriter(new FileWriter(file)), true);
      verifier.setLoadedChecksum(checksum); // synchronize: the saved checksum becomes the loaded one
      verifier.setModified(false);
      verifier.updateControlState();
   }

   @Override
   protected final void doLoadFrom(File file)
      throws IOException
   {
      // Same path as opening a file, so the target, the type and the unmodified state are all
      // derived again.
      verifier.setFile(file);
   }
}
