// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.gui.widget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public final class GridLayoutTool
{
   /**
    * A row a pair: the label left, the value beside it, stretched across. Unless fillVertically,
    * the rows keep their height, at the top.
    */
   public static JPanel createGridPanel(Component[] labels, Component[] values, boolean fillVertically)
   {
      JPanel grid = new JPanel(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(2, 4, 2, 4);
      c.anchor = GridBagConstraints.WEST;
      c.weighty = fillVertically ? 1 : 0;
      for(int i = 0; i < labels.length; i++)
      {
         c.gridy = i;
         c.gridx = 0;
         c.weightx = 0;
         c.fill = GridBagConstraints.NONE;
         grid.add(labels[i], c);
         c.gridx = 1;
         c.weightx = 1;
         c.fill = fillVertically ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
         grid.add(values[i], c);
      }
      if(fillVertically)
      {
         return grid;
      }
      JPanel top = new JPanel(new BorderLayout());
      top.add(grid, BorderLayout.NORTH);
      return top;
   }
}
