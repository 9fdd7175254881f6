// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.gui.widget;

import java.awt.Component;
import java.io.File;

/**
 * The host's base of a file handler.
 */
public abstract class FileHandlerBase
{
   private boolean mbReadOnly;
   private Component mUserInterface;

   protected FileHandlerBase(boolean readOnly)
   {
      mbReadOnly = readOnly;
   }

   public boolean isReadOnly()
   {
      return mbReadOnly;
   }

   public void setReadOnly(boolean b)
   {
      if(mbReadOnly != b)
      {
         mbReadOnly = b;
         notifyReadOnlyChanged();
      }
   }

   protected void notifyReadOnlyChanged()
   {
   }

   /**
    * The user interface, built on first call.
    */
   public Component getUserInterface()
   {
      if(mUserInterface == null)
      {
         mUserInterface = buildUserInterface();
      }
      return mUserInterface;
   }

   protected abstract Component buildUserInterface();

   /**
    * Opens the file in the user interface, building it where needed.
    */
   public void openFile(File file, FileType fileType)
      throws FileHandlerNotSupportedException
   {
      getUserInterface();
      setFileIntoControls(file, fileType);
   }

   protected abstract void setFileIntoControls(File file, FileType fileType)
      throws FileHandlerNotSupportedException;

   public abstract boolean isModified();

   public boolean isCloseAllowed()
   {
      return true;
   }
}
