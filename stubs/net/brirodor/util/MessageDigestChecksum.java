// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.Checksum;

/**
 * A checksum over a message digest, such as "MD5" or "SHA-256".
 */
public class MessageDigestChecksum implements Checksum
{
   private final MessageDigest mDigest;

   public MessageDigestChecksum(String algorithm)
      throws NoSuchAlgorithmException
   {
      mDigest = MessageDigest.getInstance(algorithm);
   }

   @Override
   public void update(int b)
   {
      mDigest.update((byte) b);
   }

   @Override
   public void update(byte[] b, int off, int len)
   {
      mDigest.update(b, off, len);
   }

   /**
    * The digest of all bytes fed in; the checksum then starts over.
    */
   public byte[] getSecureValue()
   {
      return mDigest.digest();
   }

   /**
    * The first eight bytes of getSecureValue().
    */
   @Override
   public long getValue()
   {
      return ByteBuffer.wrap(getSecureValue()).getLong();
   }

   @Override
   public void reset()
   {
      mDigest.reset();
   }
}
