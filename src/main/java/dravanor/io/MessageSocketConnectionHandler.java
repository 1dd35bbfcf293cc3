/*
 * Callback that takes a MessageSocket for a connection to be handled.
 */
package dravanor.io;

public interface MessageSocketConnectionHandler
      {
      abstract public void HandleConnection (MessageSocket socket);
      }
