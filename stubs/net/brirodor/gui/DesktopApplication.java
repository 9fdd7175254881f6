// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Plain stand-in for the host application.
 */
public class DesktopApplication
{
   private static DesktopApplication sInstance;
   private final JLabel mStatusBar = new JLabel(" ");

   /**
    * The one instance, made on first use; it opens no window.
    */
   public static synchronized DesktopApplication getDesktopInstance()
   {
      if(sInstance == null)
      {
         sInstance = new DesktopApplication();
      }
      return sInstance;
   }

   /**
    * Shows the SHORT_DESCRIPTION of each button's action in the status bar while the mouse is over
    * the button.
    */
   public void displayHelpTextInStatusbarForActionItemsOf(JToolBar bar)
   {
      for(Component item : bar.getComponents())
      {
         if(item instanceof AbstractButton button && button.getAction() != null)
         {
            button.addMouseListener(new MouseAdapter()
            {
               @Override
               public void mouseEntered(MouseEvent e)
               {
                  mStatusBar.setText((String) button.getAction().getValue(Action.SHORT_DESCRIPTION));
               }

               @Override
               public void mouseExited(MouseEvent e)
               {
                  mStatusBar.setText(" ");
               }
            });
         }
      }
   }
}
