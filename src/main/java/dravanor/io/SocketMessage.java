/*
 * Marker base class; MessageSocket.Get executes its instances instead of returning them.
 */
package dravanor.io;

abstract public class SocketMessage extends Message {}
