package dravanor.ronin.event;

import dravanor.ronin.Battle;
import dravanor.ronin.BattleState;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CharacterMove extends Event
{
	private int miCharacterID;
	private short msX;
	private short msY;

    private RoninCharacter mCharacter;
    private static int smiClassID;

	public CharacterMove()
	{
	}

	public CharacterMove(int pCharacterID, short pX, short pY)
	{
		miCharacterID = pCharacterID;
		msX = pX;
		msY = pY;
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
		pOut.writeShort(msX);
		pOut.writeShort(msY);
	}

	protected void UnPackMe(DataInputStream pIn) throws IOException
	{
		miCharacterID = pIn.readInt();
		msX = pIn.readShort();
		msY = pIn.readShort();
	}

    public void UpdateState(BattleState pState)
    {
		//Have to get all the other info from the battle state right
		//before updating the state so that the changes aren't accidentally
		//overwritten
        mCharacter = pState.GetCharacters().FindCharacter(miCharacterID);
		Point here = mCharacter.GetPosition();
		int x = here.x;
		int y = here.y;
		//update the position on the original character
		mCharacter.SetPosition(new Point(msX, msY));
		//Save some updating work  by just updating the one spot where this thing moved
		int map[][] = pState.GetCharacterMap();
		map[y][x] =  Integer.MIN_VALUE;
		map[msY][msX] = mCharacter.GetID();
		//Update the fog
		pState.UpdateFog(mCharacter, x, y);
    }

    public void UpdateDisplay(Battle pBattle)
    {
		pBattle.GetGadget().HandleCharacterMove(mCharacter);
    }
}
