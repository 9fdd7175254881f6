// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.util.lang;

import java.util.ResourceBundle;

/**
 * A text under a key in the resource bundle named after a class.
 */
public class Message
{
   private final Class<?> mOwner;
   private final String mKey;

   public Message(Class<?> owner, String key)
   {
      mOwner = owner;
      mKey = key;
   }

   public String format()
   {
      return ResourceBundle.getBundle(mOwner.getName()).getString(mKey);
   }
}
