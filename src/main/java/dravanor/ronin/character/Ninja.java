/*
 * A character that swaps its standard Stab order for a StabX with a delay of 250 and adds a
 * one-frame climb sequence to the usual animation. When SetPosition targets a square where the
 * castle's traversal mask, ANDed with the ninja's own mask, equals exactly CLIMBABLE, the ninja
 * moves itself there and plays the climb animation; every other square goes through the normal
 * move.
 */
package dravanor.ronin.character;

import dravanor.gawk.AnimationSequence;
import dravanor.ronin.Player;
import dravanor.ronin.order.StabX;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.IntegerMapping;

import java.awt.Point;
import java.net.MalformedURLException;

public class Ninja extends RoninCharacter
{
  private static final String CLIMB_ANIMATION_NAME = "Climb";
  private static final int ATTACK_DELAY = 250;

  public Ninja( Template template, Player player )
    throws MalformedURLException
  {
    super( template, player );

    RemoveActiveOrderByName( "Stab" );
    AddActiveOrder( new StabX( ATTACK_DELAY ) );
  }

  public Ninja( Ninja ninja )
  {
    super( ninja );
  }

  protected void CreateAnimation( IntegerMapping recolor )
    throws MalformedURLException
  {
    // The base animation must exist before the climb sequence can be added to it.
    super.CreateAnimation( recolor );

    mAnimation.AddSequence( new AnimationSequence( CLIMB_ANIMATION_NAME,
                                                   "Chars/NinjClimb",
                                                   0, 0, false,
                                                   1, 0,
                                                   recolor,
                                                   null, 0 ) );
  }

  public void SetPosition( Point position )
  {
    // Requires the character to be in a battle whose state has a castle.
    int wallsideMask = mBattleNode.GetBattleState().GetCastle().GetTraversalMask( position.x, position.y );
    // a square only the climb mask lets through: play the climb animation there
    if( ( wallsideMask & miTraversalMask ) == TerrainElement.CLIMBABLE )
    {
      mPosition.x = position.x;
      mPosition.y = position.y;
      // Shifting left by 5 multiplies by 32 to turn tile coordinates into pixels, so tile 3
      // becomes 96.
      mMobileGadget.SetDestination( mPosition.x << 5, mPosition.y << 5, DEFAULT_DELAY );
      mAnimation.SetCurrentSequence( CLIMB_ANIMATION_NAME, true );
    }
    else
    {
      super.SetPosition( position );
    }
  }
}
