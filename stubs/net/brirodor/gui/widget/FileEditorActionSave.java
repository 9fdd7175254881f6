// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.gui.widget;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Save action: saves through the helper.
 */
public class FileEditorActionSave extends AbstractAction
{
   private static final long serialVersionUID = 1L;
   private final transient FileEditorHelperBase mHelper;

   public FileEditorActionSave(FileEditorHelperBase helper)
   {
      super("Save");
      putValue(SHORT_DESCRIPTION, "Saves the file");
      mHelper = helper;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      mHelper.save();
   }
}
