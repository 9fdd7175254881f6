/*
 * Shows a checksum file alongside the file it describes, and compares the checksum it holds with
 * one computed on demand. setFile reads the first line as the loaded checksum and derives the
 * target by dropping the checksum file's extension. VerifyAction fills in the calculated checksum.
 * The helper keeps the editable, modified and file state. updateControlState derives the button
 * states and the match note from that state, the in-progress flag and both checksum strings.
 * Callers that change any of these must call it afterwards, which the setters below do on change.
 */
package net.brirodor.plugins.filehandler.checksumverifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import net.brirodor.gui.DesktopApplication;
import net.brirodor.gui.widget.FileEditorActionSave;
import net.brirodor.gui.widget.GridLayoutTool;
import net.brirodor.util.FileTool;
import net.brirodor.util.StringTool;
import net.brirodor.util.lang.Message;

/**
 * UI for checksum files.
 */
public class ChecksumVerifier extends JPanel
{
   private static final long serialVersionUID = 6682645739284100948L;
   /**
    * Handed this panel while it is still being built; isEditable, isModified and getSourceFile all
    * read the helper's state rather than fields here.
    */
   private final ChecksumVerifierHelper mHelper;

   /**
    * First line of the checksum file with all whitespace removed, or null when nothing was loaded
    * or the file was empty.
    */
   private String mLoadedChecksum;
   /**
    * Hex checksum from the last finished verification; reset to null whenever setFile switches to
    * a different target.
    */
   private String mCalculatedChecksum;
   /**
    * True while VerifyAction is running; it disables both buttons and forces the "verifying" note.
    */
   private boolean mbVerifyInProgress;

   private JTextField mLoadedChecksumField;
   private JTextField mCalculatedChecksumField;
   private JLabel mChecksumType; // also known as extension
   private JLabel mMatchingNote;
   /**
    * Localized notes are resolved once here and reused by every updateControlState call.
    */
   private final String mUnverifiedMsg;
   private final String mMatchOkMsg;
   private final String mMismatchMsg;
   private final String mVerifyingMsg;
   private JLabel mTargetFileLabel;
   /**
    * Derived in setFile; verification is enabled only while it names an existing regular file.
    */
   private File mTargetFile;
   private JButton mSaveBtn;
   private JButton mVerifyBtn;

   public ChecksumVerifier()
   {
      super();
      setLayout(new BorderLayout());

      mHelper = new ChecksumVerifierHelper(this);
      // Starts editable and unmodified; the handler later maps read-only onto setEditable.
      mHelper.getWriteableState().setEditable(true);
      mHelper.getWriteableState().setModified(false);

      final Cursor textCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
      Font font = Font.decode("Monospaced-PLAIN-12");

      // Borderless, read-only monospaced fields, so the 4-character groups from formatChecksum
      // line up between the two rows.
      mLoadedChecksumField = new JTextField(51);
      mLoadedChecksumField.setBorder(null);
      mLoadedChecksumField.setEditable(false);
      mLoadedChecksumField.setFont(font);
      mLoadedChecksumField.setCursor(textCursor);
      // Must run after the field exists because it writes into it; with no checksum loaded the
      // field shows a single "?".
      setLoadedChecksum(null);

      mCalculatedChecksumField = new JTextField(51);
      mCalculatedChecksumField.setBorder(null);
      mCalculatedChecksumField.setEditable(false);
      mCalculatedChecksumField.setFont(font);
      mCalculatedChecksumField.setCursor(textCursor);
      setCalculatedChecksum(null);

      mChecksumType = new JLabel();
      mMatchingNote = new JLabel();
      mTargetFileLabel = new JLabel();

      mUnverifiedMsg = new Message(ChecksumVerifier.class, "label.match_note.unknown").format();
      mMatchOkMsg = new Message(ChecksumVerifier.class, "label.match_note.ok").format();
      mMismatchMsg = new Message(ChecksumVerifier.class, "label.match_note.mismatch").format();
      mVerifyingMsg = new Message(ChecksumVerifier.class, "label.match_note.verifying").format();

      // Captions and value components are paired by index, so both arrays must keep the same
      // order.
      add(GridLayoutTool.createGridPanel(
         new Component[]{
            new JLabel(new Message(ChecksumVerifier.class, "label.file").format()),
            new JLabel(new Message(ChecksumVerifier.class, "label.type").format()),
            new JLabel(new Message(ChecksumVerifier.class, "label.loaded_checksum").format()),
            new JLabel(new Message(ChecksumVerifier.class, "label.calculated_checksum").format()),
            new JLabel(new Message(ChecksumVerifier.class, "label.match_note").format()),
         },
         new Component[]{
            mTargetFileLabel,
            mChecksumType,
            mLoadedChecksumField,
            mCalculatedChecksumField,
            mMatchingNote,
         },
         false
      ), BorderLayout.CENTER);

      JToolBar bar = new JToolBar();
      bar.setFloatable(false);
      bar.setRollover(true);
      mSaveBtn = new JButton(new FileEditorActionSave(mHelper));
      mVerifyBtn = new JButton(new VerifyAction(this));
      bar.add(mSaveBtn);
      bar.addSeparator();
      bar.add(mVerifyBtn);
      DesktopApplication.getDesktopInstance().displayHelpTextInStatusbarForActionItemsOf(bar);
      // The buttons must exist before this call because it enables or disables them. At this point
      // save is off (not modified), verify is off (no target) and the note reads unverified.
      updateControlState();
      add(bar, BorderLayout.NORTH);
   }

   public final boolean isEditable()
   {
      return mHelper.getState().isEditable();
   }

   public final void setEditable(boolean b)
   {
      if(isEditable() != b)
      {
         mHelper.getWriteableState().setEditable(b);
         updateControlState();
      }
   }

   public final boolean isModified()
   {
      return mHelper.getState().isModified();
   }

   /**
    * Package-private: used by the helper after saving and by VerifyAction after a verification.
    */
   void setModified(boolean b)
   {
      if(isModified() != b)
      {
         mHelper.getWriteableState().setModified(b);
         updateControlState();
      }
   }

   public final boolean isVerifyInProgress()
   {
      return mbVerifyInProgress;
   }

   public final void setVerifyInProgress(boolean b)
   {
      if(mbVerifyInProgress != b)
      {
         mbVerifyInProgress = b;
         updateControlState();
      }
   }

   /**
    * Example for the note: loaded "ABCD" and calculated "abcd" match, because case is ignored.
    * With calculated null it reads unverified. Any non-null calculated value that differs is a
    * mismatch, including when nothing was loaded. Save is enabled only when the panel is editable
    * and modified.
    */
   void updateControlState()
   {
      if(mbVerifyInProgress)
      {
         mSaveBtn.setEnabled(false);
         mVerifyBtn.setEnabled(false);
         mMatchingNote.setText(mVerifyingMsg);
      }
      else
      {
         mSaveBtn.setEnabled(isEditable() && isModified());
         mVerifyBtn.setEnabled(mTargetFile != null && mTargetFile.isFile());
         mMatchingNote.setText( // depending on verification-state and matching checksums
            mLoadedChecksum != null && mLoadedChecksum.equalsIgnoreCase(mCalculatedChecksum)
               ? mMatchOkMsg
               : mCalculatedChecksum != null
                  ? mMismatchMsg
                  : mUnverifiedMsg
         );
      }
   }

   public final File getSourceFile()
   {
      return mHelper.getState().getFile();
   }

   public final File getTargetFile()
   {
      return mTargetFile;
   }

   public final String getCalculatedChecksum()
   {
      return mCalculatedChecksum;
   }

   /**
    * Only updates the value and its field; the match note changes on the next updateControlState.
    */
   final void setCalculatedChecksum(String checksum)
   {
      mCalculatedChecksum = checksum;
      mCalculatedChecksumField.setText(formatChecksum(mCalculatedChecksum));
   }

   public final String getLoadedChecksum()
   {
      return mLoadedChecksum;
   }

   final void setLoadedChecksum(String checksum)
   {
      // For example "d41d 8cd9\n" becomes "d41d8cd9", so a checksum spread over spaces still
      // compares equal.
      mLoadedChecksum = checksum != null ? checksum.replaceAll("\\s", "") : null; // remove spaces and line-breaks
      mLoadedChecksumField.setText(formatChecksum(mLoadedChecksum));
   }

   /**
    * For "/data/image.iso.md5" the target is "/data/image.iso" and the type is "md5". An empty
    * file leaves the loaded checksum null. If opening or reading throws, none of the helper state
    * below is changed and the exception reaches the caller.
    */
   public void setFile(File file)
      throws IOException
   {
      InputStream in = new BufferedInputStream(new FileInputStream(file));
      try
      {
         BufferedReader br = new BufferedReader(new InputStreamReader(in));
         setLoadedChecksum(br.readLine()); // only the first line holds the checksum
         br.close();

         // Recorded before the target is derived so getSourceFile, which VerifyAction uses to pick
         // the algorithm, refers to this file.
         mHelper.getWriteableState().setFile(file);

         // the target is the checksum file's name without its extension
         File targetFile = new File(file.getParent(), FileTool.getBaseName(file));
         // Reloading the same checksum file keeps an earlier calculated result; only a different
         // target clears it.
         if(!targetFile.equals(mTargetFile))
         {
            mTargetFile = targetFile;
            setCalculatedChecksum(null);
         }

         mTargetFileLabel.setText(mTargetFile.getName());
         // VerifyAction picks its algorithm from the same lowercased extension, so what is shown
         // here is what will be used.
         mChecksumType.setText(FileTool.getExtension(file).toLowerCase());
         mHelper.getWriteableState().setTimeOfLoadedVersion(file.lastModified());
         // A fresh load counts as unmodified even if a calculated checksum from before differs
         // from the new loaded one.
         mHelper.getWriteableState().setModified(false);
         updateControlState();
      }
      finally
      {
         in.close();
      }
   }

   /**
    * Splits the text into groups of four separated by spaces: "d41d8cd98f" becomes "d41d 8cd9 8f".
    * For null it shows one "?" per loaded character, e.g. eight gives "???? ????", or a single "?"
    * when nothing is loaded.
    */
   private String formatChecksum(String checksum)
   {
      StringBuilder buff = new StringBuilder();
      String cs = checksum != null
         ? checksum
         : mLoadedChecksum != null && mLoadedChecksum.length() != 0
            ? StringTool.repeat("?", mLoadedChecksum.length())
            : "?";
      final int len = cs.length();
      for(int i = 0; i < len; i++)
      {
         if(i % 4 == 0 && i > 0)
         {
            buff.append(" ");
         }
         buff.append(cs.charAt(i));
      }
      return buff.toString();
   }
}
