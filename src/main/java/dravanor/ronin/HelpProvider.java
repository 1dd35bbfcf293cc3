/*
 * Lets a component supply its own help action through a single Help call.
 */
package dravanor.ronin;

public interface HelpProvider
{
	void Help();
}
