package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.ResourceManager;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Go to a home point, wait there, then strike the closest enemy.
 */
public class Ambush extends Behavior
{
	private Point			mHomePoint;
	private int				miDelayAtHome;

	/**
	 * Starts at 0, STATE_GO_HOME, through field defaulting.
	 */
	private int				miState;	// one of states defined below.
	private long			mlTimeGotHome;

	// states.
	private static final int STATE_GO_HOME	= 0;
	private static final int STATE_WAIT		= 1;
	private static final int STATE_AMBUSH	= 2;

	public static final String	NAME	= "Ambush";
	/**
	 * Milliseconds, compared against differences of ResourceManager.GetTime.
	 */
	private static final int	DEFAULT_DELAY_AT_HOME	= 10000;	// 10 seconds

	protected static int smiClassID;
	protected int GetClassID () { return smiClassID; }
	protected void SetClassID (int iClassID) { smiClassID = iClassID; }

	public String GetName ()
	{
		return NAME;
	}


	/**
	 * Constructor.
	 */
	public Ambush ()
	{
		mHomePoint = new Point (0, 0);
		miDelayAtHome = DEFAULT_DELAY_AT_HOME;
	}


	/**
	 * Constructor.
	 */
	public Ambush (Point homePoint, int iDelayAtHome)
	{
		// Copied so that later changes to the caller's Point do not move home.
		mHomePoint = new Point (homePoint.x, homePoint.y);
		miDelayAtHome = iDelayAtHome;
	}


	/**
	 * Update this order.
	 * 
	 * @param	character the Character to update
	 * @param	server the BattleServer
	 * @return	number of milliseconds delay before the next Update call
	 */
	public int Update (RoninCharacter character, BattleServer server) throws IOException
	{
		int iRet = 0;	// delay

		Point	curPoint = character.GetPosition ();

		// The states are tested in turn without else, so one Update can pass from GO_HOME into
		// WAIT in the same call.
		if (miState == STATE_GO_HOME)
		{
			if (curPoint.x == mHomePoint.x &&
				curPoint.y == mHomePoint.y)
			{
				miState = STATE_WAIT;
				mlTimeGotHome = ResourceManager.GetTime ();
			}
			else
			{
				iRet = MoveToward (character, server, mHomePoint, 0);

				// Zero means no step was taken; fall through to the later states and the passive
				// order.
				if (iRet > 0)
					return iRet;
			}
		}

		if (miState == STATE_WAIT)
		{
			// Strictly more than the delay; at 10000 the ambush starts after over 10 seconds at
			// home.
			if (ResourceManager.GetTime () - mlTimeGotHome >	miDelayAtHome)
				miState = STATE_AMBUSH;
		}

		if (miState == STATE_AMBUSH)
		{
			RoninCharacter	closest = GetClosestEnemy (character, server);

			if (closest != null)
			{
				// there is an enemy in the immediate vicinity
	
				iRet = StrikeEnemy (character, server, closest);
				if (iRet > 0)
				{
					// After any strike, walk home again and wait the full delay before the next
					// ambush.
					miState = STATE_GO_HOME;
					return iRet;
				}

				// A visible enemy that is out of strike range is approached, with flag 1 for the
				// path finder.
				iRet = MoveToward (character, server, closest.GetPosition (), 1);
			}
			else
			{
				miState = STATE_GO_HOME;
			}
		}

		if (iRet == 0)
			iRet = DoPassiveOrder (character, server);

		return iRet;
	}

	
    /**
     * Create a copy of this object.
     */
    public Order Clone ()
    {
        // Only home and delay are copied; state and arrival time start fresh.
        return new Ambush (mHomePoint, miDelayAtHome);
    }


    /*
	 * Pack up.
	 */
	protected void PackMe (DataOutputStream output) throws IOException
    {
		super.PackMe (output);

        // writeShort keeps 16 bits, so coordinates outside -32768..32767 do not survive a round
        // trip; UnPackMe must read in this order.
        output.writeShort (mHomePoint.x);
        output.writeShort (mHomePoint.y);

        output.writeInt (miDelayAtHome);
    }


    /*
	 * Unpack.
	 */
	protected void UnPackMe (DataInputStream input) throws IOException
    {
		super.UnPackMe (input);

        mHomePoint.x = input.readShort ();
        mHomePoint.y = input.readShort ();

        miDelayAtHome = input.readInt ();
	}
}
