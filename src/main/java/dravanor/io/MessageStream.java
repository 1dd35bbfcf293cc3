/*
 * Two-way message channel: Put sends one message, and Get reads one, optionally blocking.
 */
package dravanor.io;

import java.io.IOException;

public interface MessageStream
      {
      void Put (Message message) throws IOException;

      Message Get (boolean blocking) throws IOException;
      }
