// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.gui.widget;

public class FileHandlerNotSupportedException extends Exception
{
   private static final long serialVersionUID = 1L;

   public FileHandlerNotSupportedException(Throwable cause)
   {
      super(cause);
   }
}
