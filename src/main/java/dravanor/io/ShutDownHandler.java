/*
 * Implemented by objects that ShutDownMessage notifies before the process exits.
 */
package dravanor.io;

public interface ShutDownHandler
      {
      void ShutDown ();
      }
