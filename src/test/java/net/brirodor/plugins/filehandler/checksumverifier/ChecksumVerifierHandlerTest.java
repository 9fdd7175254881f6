/*
 * Tests the checksum plug-in end to end through ChecksumVerifierHandler, the way the host drives
 * it. Each test first calls open(), which writes a target file data.zip and a checksum file beside
 * it, opens the checksum file through the handler and keeps the user interface in mUI. The private
 * Swing controls of that interface are then read and clicked through reflection. Clicks run on the
 * event thread, but verification goes on after the click returns, so verify() and
 * awaitVerification() poll until it has ended. Every other helper needs mUI, so open() must come
 * first.
 */
package net.brirodor.plugins.filehandler.checksumverifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.brirodor.gui.widget.FileHandlerNotSupportedException;

/**
 * Drives the plug-in through its handler as the host does, clicking the toolbar's buttons.
 */
class ChecksumVerifierHandlerTest
{
   /**
    * Expected notes come from the same bundle the user interface uses, so the tests do not depend
    * on the wording.
    */
   private static final ResourceBundle TEXT = ResourceBundle.getBundle(ChecksumVerifier.class.getName());
   /**
    * digest() hashes these same bytes, so the expected values are computed rather than written
    * out.
    */
   private static final byte[] DATA = "checksum me".getBytes(StandardCharsets.US_ASCII);

   /**
    * JUnit gives each test a fresh directory, so one test's files never reach another.
    */
   @TempDir
   Path mDir;

   private final ChecksumVerifierHandler mHandler = new ChecksumVerifierHandler();
   private ChecksumVerifier mUI;

   private File open(String checksumFile, String content)
      throws Exception
   {
      // The target is written before the checksum file is opened, so it exists when the handler
      // looks for it.
      Files.write(mDir.resolve("data.zip"), DATA);
      File file = mDir.resolve(checksumFile).toFile();
      Files.writeString(file.toPath(), content);
      mHandler.openFile(file, null);
      mUI = (ChecksumVerifier) mHandler.getUserInterface();
      return file;
   }

   /**
    * Reads a private field of the open interface. A wrong name throws NoSuchFieldException and
    * fails the test.
    */
   private Object control(String field)
      throws Exception
   {
      Field f = ChecksumVerifier.class.getDeclaredField(field);
      f.setAccessible(true);
      return f.get(mUI);
   }

   private String text(String field)
      throws Exception
   {
      Object c = control(field);
      // Only JLabel and JTextField are expected here; any other control throws ClassCastException.
      return c instanceof JLabel label ? label.getText() : ((JTextField) c).getText();
   }

   private boolean enabled(String button)
      throws Exception
   {
      return ((JButton) control(button)).isEnabled();
   }

   private void click(String button)
      throws Exception
   {
      JButton b = (JButton) control(button);
      // invokeAndWait returns once the click's listeners have run, and a threaded action may still
      // be running at that point.
      SwingUtilities.invokeAndWait(b::doClick);
   }

   /**
    * Clicks Verify and waits until the verification has ended.
    */
   private void verify()
      throws Exception
   {
      click("mVerifyBtn");
      awaitVerification();
   }

   private void awaitVerification()
      throws Exception
   {
      // The flag is written on the event thread and read on the test thread, and the lambda needs
      // an effectively final holder for it.
      AtomicBoolean running = new AtomicBoolean(true);
      for(int i = 0; running.get(); i++)
      {
         // The test fails after 1000 polls of 10 ms, about ten seconds.
         assertTrue(i < 1000, "the verification did not end");
         Thread.sleep(10);
         SwingUtilities.invokeAndWait(() -> running.set(mUI.isVerifyInProgress()));
      }
   }

   private static String digest(String algorithm)
      throws Exception
   {
      // Gives lowercase hex with two digits per byte, the form getCalculatedChecksum is compared
      // against.
      return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(DATA));
   }

   @Test
   void openShowsLoadedChecksum()
      throws Exception
   {
      // The extension is upper case and the content ends in CRLF; neither stops the checksum from
      // loading. The unknown calculated value shows one ? per loaded digit, grouped the same way.
      open("data.zip.MD5", "0123456789abcdef0123456789abcdef\r\n");
      assertEquals("data.zip", text("mTargetFileLabel"));
      assertEquals("md5", text("mChecksumType"));
      assertEquals("0123 4567 89ab cdef 0123 4567 89ab cdef", text("mLoadedChecksumField"));
      assertEquals("???? ???? ???? ???? ???? ???? ???? ????", text("mCalculatedChecksumField"));
      assertEquals(TEXT.getString("label.match_note.unknown"), text("mMatchingNote"));
      assertTrue(enabled("mVerifyBtn"));
      assertFalse(enabled("mSaveBtn"));
   }

   @Test
   void verifyMatchingChecksum()
      throws Exception
   {
      // Upper-case content still matches, so the comparison ignores case.
      open("data.zip.md5", digest("MD5").toUpperCase());
      verify();
      assertEquals(TEXT.getString("label.match_note.ok"), text("mMatchingNote"));
      assertFalse(mHandler.isModified());
      assertFalse(enabled("mSaveBtn"));
   }

   @Test
   void verifyDifferingChecksumThenSave()
      throws Exception
   {
      String md5 = digest("MD5");
      File file = open("data.zip.md5", "0123 4567 89ab cdef 0123 4567 89ab cdef");
      verify();
      assertEquals(md5, mUI.getCalculatedChecksum());
      // The regex puts a space after every four characters except at the end, so 32 hex digits
      // become eight groups.
      assertEquals(md5.replaceAll("(.{4})(?!$)", "$1 "), text("mCalculatedChecksumField"));
      assertEquals(TEXT.getString("label.match_note.mismatch"), text("mMatchingNote"));
      assertTrue(mHandler.isModified());
      assertTrue(enabled("mSaveBtn"));

      click("mSaveBtn");
      // Saving writes the calculated checksum followed by CRLF.
      assertEquals(md5 + "\r\n", Files.readString(file.toPath()));
      assertEquals(md5, mUI.getLoadedChecksum());
      assertFalse(mHandler.isModified());
      assertFalse(enabled("mSaveBtn"));
      assertEquals(TEXT.getString("label.match_note.ok"), text("mMatchingNote"));
   }

   @Test
   void readOnlyKeepsSaveOff()
      throws Exception
   {
      // "00" never matches a digest, so verifying leaves a mismatch and a modified handler.
      open("data.zip.md5", "00");
      verify();
      assertTrue(enabled("mSaveBtn"));
      // Read-only turns Save off but keeps the modified state.
      mHandler.setReadOnly(true);
      assertTrue(mHandler.isModified());
      assertFalse(enabled("mSaveBtn"));
   }

   @Test
   void algorithmByExtension()
      throws Exception
   {
      String[][] cases = {
         {"sha", "SHA-1"}, {"sha1", "SHA-1"}, {"md5", "MD5"}, {"md2", "MD2"},
         {"sha256", "SHA-256"}, {"sha384", "SHA-384"}, {"sha512", "SHA-512"},
      };
      for(String[] c : cases)
      {
         // The same handler is reopened for each case.
         open("data.zip." + c[0], "00");
         verify();
         // c[0] names the failing extension in the message.
         assertEquals(digest(c[1]), mUI.getCalculatedChecksum(), c[0]);
      }
   }

   @Test
   void anyOtherExtensionIsCrc32WithLeadingZeros()
      throws Exception
   {
      // "crc" is not one of the digest extensions.
      open("data.zip.crc", "00");
      // data whose CRC32 starts with a zero byte
      CRC32 crc = new CRC32();
      byte[] data;
      int i = 0;
      do
      {
         data = ("data " + i++).getBytes(StandardCharsets.US_ASCII);
         crc.reset();
         crc.update(data);
      }
      while(crc.getValue() >= 0x01000000L);
      // The target is replaced after opening, so the result shows that verification reads the file
      // when Verify is clicked.
      Files.write(mDir.resolve("data.zip"), data);
      verify();
      assertEquals(String.format("%08x", crc.getValue()), mUI.getCalculatedChecksum());
   }

   @Test
   void emptyChecksumFile()
      throws Exception
   {
      open("data.zip.md5", "");
      assertNull(mUI.getLoadedChecksum());
      assertEquals("?", text("mLoadedChecksumField"));
      assertEquals("?", text("mCalculatedChecksumField"));
      verify();
      // Verifying with nothing loaded counts as a mismatch.
      assertTrue(mHandler.isModified());
      assertEquals(TEXT.getString("label.match_note.mismatch"), text("mMatchingNote"));
   }

   @Test
   void missingFiles()
      throws Exception
   {
      assertThrows(FileHandlerNotSupportedException.class,
         () -> mHandler.openFile(mDir.resolve("none.md5").toFile(), null));
      // a target gone before the click: the verification ends with nothing calculated
      open("data.zip.md5", "00");
      // The target disappears between opening and verifying.
      Files.delete(mDir.resolve("data.zip"));
      verify();
      assertNull(mUI.getCalculatedChecksum());
      assertFalse(mHandler.isModified());
      assertEquals(TEXT.getString("label.match_note.unknown"), text("mMatchingNote"));

      File withoutTarget = mDir.resolve("other.zip.md5").toFile();
      Files.writeString(withoutTarget.toPath(), "00");
      // A checksum file with no target beside it opens, but Verify stays off.
      mHandler.openFile(withoutTarget, null);
      assertFalse(enabled("mVerifyBtn"));
   }

   @Test
   void whileVerifyingNothingElseIsAllowed()
      throws Exception
   {
      open("data.zip.md5", "00");
      // All of these checks run inside one event-thread task, so work queued for the end of the
      // verification cannot run until they finish.
      SwingUtilities.invokeAndWait(() ->
      {
         try
         {
            ((JButton) control("mVerifyBtn")).doClick();
            assertTrue(mUI.isVerifyInProgress());
            assertFalse(mHandler.isCloseAllowed());
            assertFalse(enabled("mVerifyBtn"));
            assertFalse(enabled("mSaveBtn"));
            assertEquals(TEXT.getString("label.match_note.verifying"), text("mMatchingNote"));
         }
         catch(Exception e)
         {
            // Checked exceptions cannot leave a Runnable, so they are wrapped; invokeAndWait
            // passes them on and the test fails.
            throw new AssertionError(e);
         }
      });
      // The test waits for the run to end before checking that the controls come back.
      awaitVerification();
      assertTrue(mHandler.isCloseAllowed());
      assertTrue(enabled("mVerifyBtn"));
   }
}
