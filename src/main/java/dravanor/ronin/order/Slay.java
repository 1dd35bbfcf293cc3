/*
 * A Strike against the character whose ID is in the target. If that victim's name equals the
 * stored name, the striker's damage range is raised eightfold for that one strike and then put
 * back. The name travels after the base fields in PackMe and UnPackMe.
 */
package dravanor.ronin.order;

import dravanor.io.Message;
import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Slay extends Strike
{
	private String mName;
	private static int smiClassID;
	
	public static final String NAME = "Slay";
	
	public String GetName()
	{
		return NAME;	
	}
	
	protected int GetClassID()
	{
		return smiClassID;
	}
	
	protected void SetClassID(int iClassID)
	{
		smiClassID = iClassID;	
	}	

	public Slay()
	{
	}

	public Slay(String victimsName)
	{
		mName = victimsName;
	}
	
	public Order Clone()
	{
		return new Slay(mName);
	}

	public int Update(RoninCharacter character, BattleServer server) throws IOException
	{
		// If no character has the target ID, nothing is struck, but the usual delay is still
		// returned.
		RoninCharacter victim = server.GetBattleState().GetCharacters().FindCharacter(mTarget.GetCharacterID());
		
		if(victim != null)
		{
			// A null mName never equals a name, so that case gets a normal strike.
			if(victim.GetName().equals(mName))
			{
				/*
					Strikes the named victim with eight times the usual damage.
				*/
				int oldMin = character.GetMinDamage();
				int oldMax = character.GetMaxDamage();
				// Shifting left by 3 multiplies by 8: a range of 3..5 becomes 24..40 for this
				// strike.
				character.SetMinDamage(oldMin << 3);
				character.SetMaxDamage(oldMax << 3);
				DoStrike(character, victim, server);
				// Putting back the saved values keeps the boost to this single strike.
				character.SetMinDamage(oldMin);
				character.SetMaxDamage(oldMax);
			}
			else
			{
				DoStrike(character, victim, server);
			}
		}
		return GetDelayEstimate();
	}
	
	protected void PackMe(DataOutputStream ioDataOut) throws IOException
	{
		super.PackMe(ioDataOut);
		// The name is written after the base fields, and UnPackMe reads it back in the same place.
		Message.PackString(mName, ioDataOut);
	}
	
	protected void UnPackMe(DataInputStream ioDataIn) throws IOException
	{
		super.UnPackMe(ioDataIn);
		mName = Message.UnpackString(ioDataIn);
	}
}
