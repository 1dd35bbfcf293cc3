/*
 * Removes an escaping character from the battle by ID. Each side looks the character up before the
 * shared update runs, because UpdateState removes it from the state and then updates its owner's
 * known-area map at its cell. The server also drops the character from its own records and checks
 * its owner for loss after the broadcast. The display removes the character and returns it to the
 * local player's army when that player owns it.
 */
package dravanor.ronin.event;

import dravanor.ronin.Army;
import dravanor.ronin.Battle;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.character.RoninCharacter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CharacterEscape extends Event
{
	private int miCharacterID;
    private RoninCharacter mCharacter;
    private static int smiClassID;

	public CharacterEscape()
	{
	}

	public CharacterEscape(int pCharacterID)
	{
		miCharacterID = pCharacterID;
	}

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID(int pClassID)
	{
		smiClassID = pClassID;
	}

	protected void PackMe(DataOutputStream pOut) throws IOException
	{
		pOut.writeInt(miCharacterID);
	}

	protected void UnPackMe(DataInputStream pIn) throws IOException
	{
		miCharacterID = pIn.readInt();
	}

	public void UpdateClient(BattleClient pClient)
	{
		// Must come before super.UpdateClient, whose UpdateState removes the character from the
		// state.
		mCharacter = pClient.GetBattleState().GetCharacters().FindCharacter(miCharacterID);
		super.UpdateClient(pClient);
	}

	public void UpdateServer(BattleServer pServer)
	{
		mCharacter = pServer.GetBattleState().GetCharacters().FindCharacter(miCharacterID);
        pServer.RemoveCharacter(mCharacter);
		super.UpdateServer(pServer);
		// Runs after the event is sent, using the character found before removal.
		pServer.CheckLoser(mCharacter);
	}

    public void UpdateState(BattleState pState)
    {
        pState.RemoveCharacter(mCharacter);
		//-------
		// Clear the fog as well, in case there are still other characters there
		//
		pState.FindPlayerBattleState(mCharacter.GetOwnerID()).GetKnownAreaMap()
				.Update(mCharacter, false, true, mCharacter.GetPosition().x, mCharacter.GetPosition().y);
    }

    public void UpdateDisplay(Battle pBattle)
    {
        Client aClient = pBattle.mClient;
        Player aPlayer = aClient.mPlayer;
        if((mCharacter != null)
            	&& (mCharacter.GetOwnerID() == aPlayer.miID))
            ((Army)aClient.mPlayer.mArmies.Peek()).AddCharacter(mCharacter);
        pBattle.RemoveCharacter(mCharacter);
    }
}
