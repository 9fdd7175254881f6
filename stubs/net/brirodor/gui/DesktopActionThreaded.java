// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.gui;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import net.brirodor.util.Logger;

/**
 * An action that starts on the event thread, runs on a thread of its own and ends on the event
 * thread again. Its NAME and SHORT_DESCRIPTION come from the bundle named after the subclass.
 */
public abstract class DesktopActionThreaded<T> extends AbstractAction
{
   private static final long serialVersionUID = 1L;
   private static final Logger log = Logger.getLogger(DesktopActionThreaded.class);

   private final transient T mUI;
   private final String mThreadName;

   protected DesktopActionThreaded(T ui, String threadName)
   {
      mUI = ui;
      mThreadName = threadName;
      ResourceBundle bundle = ResourceBundle.getBundle(getClass().getName());
      putValue(NAME, bundle.getString(NAME));
      putValue(SHORT_DESCRIPTION, bundle.getString(SHORT_DESCRIPTION));
   }

   public T getUI()
   {
      return mUI;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      try
      {
         if(performActionStart(event))
         {
            new Thread(() -> runAndEnd(event), mThreadName).start();
         }
      }
      catch(Exception e)
      {
         log.warn("action not started: " + e, e);
      }
   }

   /**
    * The end comes on the event thread also when the run threw.
    */
   private void runAndEnd(ActionEvent event)
   {
      try
      {
         performActionRun(event);
      }
      catch(Exception e)
      {
         log.warn("action failed: " + e, e);
      }
      finally
      {
         SwingUtilities.invokeLater(() ->
         {
            try
            {
               performActionEnd(event);
            }
            catch(Exception e)
            {
               log.warn("action not ended: " + e, e);
            }
         });
      }
   }

   /**
    * Runs on the event thread; false stops the action.
    */
   protected boolean performActionStart(ActionEvent event)
      throws Exception
   {
      return true;
   }

   protected abstract void performActionRun(ActionEvent event)
      throws Exception;

   protected void performActionEnd(ActionEvent event)
      throws Exception
   {
   }
}
