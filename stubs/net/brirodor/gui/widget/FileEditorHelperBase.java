// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.gui.widget;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import net.brirodor.util.Logger;

/**
 * Holds an editor's state and saves its file.
 */
public abstract class FileEditorHelperBase
{
   private static final Logger log = Logger.getLogger(FileEditorHelperBase.class);
   private final WriteableState mState = new WriteableState();

   protected FileEditorHelperBase(Component parent)
   {
   }

   public State getState()
   {
      return mState;
   }

   public WriteableState getWriteableState()
   {
      return mState;
   }

   /**
    * Saves to the state's file, then records its new time as that of the loaded version.
    */
   public void save()
   {
      File file = mState.getFile();
      try
      {
         doSaveTo(file);
         mState.setTimeOfLoadedVersion(file.lastModified());
      }
      catch(IOException e)
      {
         log.warn("error saving " + file + ": " + e, e);
      }
   }

   protected abstract void doSaveTo(File file)
      throws IOException;

   protected abstract void doLoadFrom(File file)
      throws IOException;

   public static class State
   {
      boolean mbEditable;
      boolean mbModified;
      File mFile;
      long mTimeOfLoadedVersion;

      public boolean isEditable()
      {
         return mbEditable;
      }

      public boolean isModified()
      {
         return mbModified;
      }

      public File getFile()
      {
         return mFile;
      }
   }

   public static final class WriteableState extends State
   {
      public void setEditable(boolean b)
      {
         mbEditable = b;
      }

      public void setModified(boolean b)
      {
         mbModified = b;
      }

      public void setFile(File file)
      {
         mFile = file;
      }

      public void setTimeOfLoadedVersion(long time)
      {
         mTimeOfLoadedVersion = time;
      }
   }
}
