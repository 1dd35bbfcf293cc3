/*
 * Message that carries a byte array as is, packed and unpacked through Message's byte array
 * helpers; executing it does nothing. The class ID is a static field, so all RawMessage objects
 * share the one ID that SetClassID last stored.
 */
package dravanor.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RawMessage extends Message
      {
      static int smiClassID;

      private byte[] mbData;


      public RawMessage () {}


      public RawMessage (byte[] data)
         {
         mbData = data;
         }


      public byte[] GetData () {return mbData;}


      protected void PackMe (DataOutputStream outputStream) throws IOException
         {
         PackByteArray (mbData, outputStream);
         }


      protected void UnPackMe (DataInputStream inputStream) throws IOException
         {
         mbData = UnpackByteArray (inputStream);
         }


      protected int GetClassID () {return smiClassID;}
      protected void SetClassID (int classID) {smiClassID = classID;}


      public void Execute (Object receiver) throws IOException {}
      }
