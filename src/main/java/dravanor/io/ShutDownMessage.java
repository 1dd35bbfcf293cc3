/*
 * Message with an empty body. Executing it calls ShutDown on a receiver that implements
 * ShutDownHandler, then ends the JVM with exit status 0 whatever the receiver is.
 */
package dravanor.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ShutDownMessage extends Message
      {
      static int smiClassID;


      public ShutDownMessage () {}


      protected int GetClassID () {return smiClassID;}
      protected void SetClassID (int classID) {smiClassID = classID;}


      protected void PackMe (DataOutputStream outputStream) {}
      protected void UnPackMe (DataInputStream inputStream) {}


      public void Execute (Object receiver)
         {
         if (receiver instanceof ShutDownHandler)
            ((ShutDownHandler) receiver).ShutDown ();
         System.exit (0);
         }
      }
