package dravanor.ronin;

import dravanor.util.ExceptionManager;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;

import java.util.Enumeration;

/**
 * Steps every army of the local player once per tick and requeues itself, as PeriodicEvent does.
 * It must never throw: an exception would end the realtime queue's thread.
 */
public class MoveArmiesEvent
	extends RealtimeEvent
{
	private static final int TIME_BETWEEN = 50; // ms per one-pixel army step

	private Client mClient;

	public MoveArmiesEvent( long plTime, Client pClient )
	{
		super( plTime );
		mClient = pClient;
	}

	public void Execute( long plNow, RealtimeQueue pQ )
	{
		try
		{
			// Read afresh each tick: Reset replaces the player and ShutDown clears it.
			Player player = mClient.mPlayer;
			if ( player != null )
			{
				Enumeration iter = player.mArmies.GetEnumeration();
				while ( iter.hasMoreElements() )
				{
					( (Army)iter.nextElement() ).Move();
				}
			}
		}
		catch ( Exception ex )
		{
			ExceptionManager.HandleException( ex );
		}
		mlTime = plNow + TIME_BETWEEN;
		pQ.Push( this );
	}
}
