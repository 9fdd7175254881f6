/*
 * Computes the target file's checksum in three steps of a threaded action. The start step copies
 * the target and the algorithm choice out of the panel and sets the in-progress flag. The run step
 * uses only those copies and stores the hex result in a field. The end step clears the flag and
 * hands the result back to the panel. It marks the panel modified when the result differs from the
 * loaded checksum, which enables saving it.
 */
package net.brirodor.plugins.filehandler.checksumverifier;

import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import net.brirodor.gui.DesktopActionThreaded;
import net.brirodor.util.FileTool;
import net.brirodor.util.HexTool;
import net.brirodor.util.MessageDigestChecksum;
import net.brirodor.util.StreamTool;

/**
 * Verification action.
 */
public class VerifyAction extends DesktopActionThreaded<ChecksumVerifier>
{
   private static final long serialVersionUID = -8422039813263523354L;

   /**
    * Per-run state: written in the start step, read by the run step and the end step.
    */
   private File mTargetFile;
   private String mChecksumType;
   private String mCalculatedChecksum;

   public VerifyAction(ChecksumVerifier parent)
   {
      super(parent, "BZ-ChecksumVerification");
   }

   @Override
   protected boolean performActionStart(ActionEvent event)
      throws Exception
   {
      ChecksumVerifier ui = getUI();
      // Returns false when the base refuses or a verification is already running; otherwise resets
      // the result and marks the panel busy.
      if(super.performActionStart(event) && !ui.isVerifyInProgress())
      {
         mTargetFile = ui.getTargetFile();
         // The algorithm comes from the checksum file's extension, not from the target's name.
         mChecksumType = FileTool.getExtension(ui.getSourceFile()).toLowerCase();
         mCalculatedChecksum = null;
         ui.setVerifyInProgress(true);
         return true;
      }
      else
      {
         return false;
      }
   }

   @Override
   protected void performActionRun(ActionEvent event)
      throws Exception
   {
      BufferedInputStream in = new BufferedInputStream(new FileInputStream(mTargetFile));
      CRC32 crc32 = null;
      MessageDigestChecksum messageDigestChecksum = null;
      CheckedInputStream checkedIn;
      // Maps sha or sha1 to SHA1, and md5, md2, sha256, sha384 and sha512 to their digests; any
      // other extension falls back to CRC32.
      if("sha".equals(mChecksumType) || "sha1".equals(mChecksumType))
      {
         messageDigestChecksum = new MessageDigestChecksum("SHA1");
         checkedIn = new CheckedInputStream(in, messageDigestChecksum);
      }
      else
      if("md5".equals(mChecksumType))
      {
         messageDigestChecksum = new MessageDigestChecksum("MD5");
         checkedIn = new CheckedInputStream(in, messageDigestChecksum);
      }
      else
      if("md2".equals(mChecksumType))
      {
         messageDigestChecksum = new MessageDigestChecksum("MD2");
         checkedIn = new CheckedInputStream(in, messageDigestChecksum);
      }
      else
      if("sha256".equals(mChecksumType))
      {
         messageDigestChecksum = new MessageDigestChecksum("SHA-256");
         checkedIn = new CheckedInputStream(in, messageDigestChecksum);
      }
      else
      if("sha384".equals(mChecksumType))
      {
         messageDigestChecksum = new MessageDigestChecksum("SHA-384");
         checkedIn = new CheckedInputStream(in, messageDigestChecksum);
      }
      else
      if("sha512".equals(mChecksumType))
      {
         messageDigestChecksum = new MessageDigestChecksum("SHA-512");
         checkedIn = new CheckedInputStream(in, messageDigestChecksum);
      }
      else
      {
         crc32 = new CRC32();
         checkedIn = new CheckedInputStream(in, crc32);
      }

      // With no destination the stream is read to its end and the bytes are dropped; only the
      // checksum updates matter.
      StreamTool.copy(checkedIn, null, true); // calculates checksum as by-product

      byte[] checksum = null;
      if(messageDigestChecksum != null)
      {
         checksum = messageDigestChecksum.getSecureValue();
      }
      else
      if(crc32 != null)
      {
         ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
         DataOutputStream dataOut = new DataOutputStream(byteOut);
         // CRC32 keeps its 32-bit value in a long; the cast keeps the low 32 bits and writeInt
         // stores them big-endian, e.g. 0x1A2B3C4D gives bytes 1A 2B 3C 4D, that is 8 hex digits.
         dataOut.writeInt((int)crc32.getValue());
         dataOut.flush();
         byteOut.flush();
         checksum = byteOut.toByteArray();
      }

      // The panel compares checksums ignoring case, so the letter case of this encoding does not
      // affect matching.
      mCalculatedChecksum = HexTool.encode(checksum);
   }

   @Override
   protected void performActionEnd(ActionEvent event)
      throws Exception
   {
      ChecksumVerifier ui = getUI();
      ui.setVerifyInProgress(false);
      super.performActionEnd(event);
      // If the run step left no result, the field still holds the null from the start step and the
      // panel keeps its previous calculated checksum.
      if(mCalculatedChecksum != null)
      {
         ui.setCalculatedChecksum(mCalculatedChecksum);
         String loadedChecksum = ui.getLoadedChecksum();
         // Modified means there is something to save: loaded "ABCD" with calculated "abcd" stays
         // unmodified, while a differing or absent loaded checksum enables save.
         ui.setModified(loadedChecksum == null || !loadedChecksum.equalsIgnoreCase(mCalculatedChecksum));
      }
      // setCalculatedChecksum does not refresh the note, and setModified refreshes only on a
      // change, so this call makes the note reflect the new checksum.
      ui.updateControlState();
   }

}
