/*
 * IOException that carries a decoded message together with its class ID. MessageSocket.Get catches
 * it around Message.UnPack and records that ID for the message's class.
 */
package dravanor.io;

import java.io.IOException;

public class PackedByNameException extends IOException
      {
      private int miMessageClassID;
      private Message mMessage;


      public PackedByNameException (Message message, int messageClassID)
         {
         mMessage = message;
         miMessageClassID = messageClassID;
         }


      public int GetMessageClassID () {return miMessageClassID;}
      public Message GetMessage () {return mMessage;}
      }
