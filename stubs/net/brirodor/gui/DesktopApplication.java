// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import net.brirodor.gui.widget.FileHandlerBase;
import net.brirodor.gui.widget.FileHandlerNotSupportedException;
import net.brirodor.gui.widget.FileType;

/**
 * Plain stand-in for the host application.
 */
public class DesktopApplication
{
   private static DesktopApplication sInstance;
   private final JLabel mStatusBar = new JLabel(" ");

   /**
    * Loads the handler named by the first argument, as the host loads a plug-in, and opens the file
    * named by the second in a window.
    */
   public static void main(String[] args)
      throws Exception
   {
      if(args.length != 2)
      {
         System.err.println("usage: DesktopApplication <file handler class> <file>");
         System.exit(2);
      }
      FileHandlerBase handler = (FileHandlerBase) Class.forName(args[0]).getDeclaredConstructor().newInstance();
      File file = new File(args[1]);
      SwingUtilities.invokeLater(() -> getDesktopInstance().open(handler, file));
   }

   /**
    * Shows the handler's user interface with the file in a window, above the status bar and a
    * Read-only check box. Closing waits for the handler to allow it and asks before discarding
    * changes; then the program ends.
    */
   private void open(FileHandlerBase handler, File file)
   {
      try
      {
         handler.openFile(file, new FileType());
      }
      catch(FileHandlerNotSupportedException e)
      {
         JOptionPane.showMessageDialog(null, e.getMessage(), file.getName(), JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
      JFrame frame = new JFrame(file.getName());
      JCheckBox readOnly = new JCheckBox("Read-only", handler.isReadOnly());
      readOnly.addActionListener(e -> handler.setReadOnly(readOnly.isSelected()));
      JPanel bottom = new JPanel(new BorderLayout());
      bottom.add(mStatusBar, BorderLayout.CENTER);
      bottom.add(readOnly, BorderLayout.EAST);
      frame.add(handler.getUserInterface(), BorderLayout.CENTER);
      frame.add(bottom, BorderLayout.SOUTH);
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      frame.addWindowListener(new WindowAdapter()
      {
         @Override
         public void windowClosing(WindowEvent e)
         {
            if(handler.isCloseAllowed() && (!handler.isModified()
               || JOptionPane.showConfirmDialog(frame, "Discard the changes?", file.getName(),
                  JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION))
            {
               System.exit(0);
            }
         }
      });
      frame.pack();
      frame.setLocationRelativeTo(null);
      frame.setVisible(true);
   }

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
