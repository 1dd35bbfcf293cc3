/*
 * Carries every Ronin request and reply as one message class, told apart by miType. Each Init
 * method sets the type and only the fields that type uses. PackMe writes just those fields, and
 * UnPackMe reads them back by the same rule. Execute dispatches on the recipient. With a
 * RoninSPPlayerRecord it calls the matching RoninSP handler on the server side. With a Client it
 * forwards text, battle starts and the assigned player ID.
 */
package dravanor.ronin;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

public class RoninSPMessage extends Message {
  /**
   * Static, so every instance shares the class ID that SetClassID stores.
   */
  private static int smiClassID;
  private int miType;
  private String mText;
  private InetAddress mAddress;
  /**
   * Holds a player ID for ATTACK, BEGIN_BATTLE and BEGIN_BATTLE_ALONE, the winner's ID for
   * END_BATTLE, and the newly assigned ID for REPORT_ID.
   */
  private int miID;

  // Message types
  private static final int LOGIN = 1;
  private static final int ATTACK = 2;
  private static final int RELINQUISH = 3;
  private static final int END_BATTLE = 4;
  private static final int TEXT = 5;
  private static final int BEGIN_BATTLE = 6;
  private static final int BEGIN_BATTLE_ALONE = 7;
  private static final int REPORT_ID = 8;
  private static final int LOGOUT = 9;

  // Get the class ID
  protected int GetClassID() {
    return smiClassID;
  }

  // Set the class ID
  protected void SetClassID( int iClassID ) {
    smiClassID = iClassID;
  }

  // Init login
  public void InitLogin( String isName ) {
    miType = LOGIN;
    mText = isName;
  }

  /**
   * Only the type is set; PackMe writes nothing after the type for LOGOUT.
   */
  public void InitLogout() {
    miType = LOGOUT;
  }

  // Init attack
  public void InitAttack( String isCastleName, int idPlayerID ) {
    miType = ATTACK;
    mText = isCastleName;
    miID = idPlayerID;
  }

  // InitRelinquish
  public void InitRelinquish( String isCastleName ) {
    miType = RELINQUISH;
    mText = isCastleName;
  }

  // Init end-battle
  public void InitEndBattle( String isCastle, int idWinnerID ) {
    miType = END_BATTLE;
    mText = isCastle;
    miID = idWinnerID;
  }

  // Init text
  public void InitText( String isText ) {
    miType = TEXT;
    mText = isText;
  }

  // Init BeginBattleAlone
  public void InitBeginBattleAlone( String isCastle, int idPlayerID ) {
    miType = BEGIN_BATTLE_ALONE;
    miID = idPlayerID;
    mText = isCastle;
  }

  /**
   * This is the only type that carries an address; RoninSP passes the castle owner's socket
   * address when a recorded castle is attacked.
   */
  public void InitBeginBattle( String isCastle, int idPlayerID,
                               InetAddress ipMapServerAddr ) {
    miType = BEGIN_BATTLE;
    mText = isCastle;
    miID = idPlayerID;
    mAddress = ipMapServerAddr;
  }

  public void InitReportID( int id ) {
    miType = REPORT_ID;
    miID = id;
  }

  // Execute
  public void Execute( final Object o ) throws IOException {

    // Server side: only requests are handled here; BEGIN_BATTLE, BEGIN_BATTLE_ALONE and REPORT_ID
    // match no case and are ignored.
    if ( o instanceof RoninSPPlayerRecord ) {
      RoninSPPlayerRecord pPlayer = (RoninSPPlayerRecord) o;
      RoninSP sp = pPlayer.mSP;

      switch( miType ) {

        case LOGIN: {
          sp.HandleLogin( pPlayer, mText );
          break;
        }

        case ATTACK: {
          sp.HandleAttack( pPlayer, miID, mText );
          break;
        }

        case RELINQUISH: {
          sp.HandleRelinquish( pPlayer, mText );
          break;
        }

        case END_BATTLE: {
          sp.HandleEndBattle( pPlayer, mText, miID );
          break;
        }

        case LOGOUT: {
          sp.HandleLogout( pPlayer );
          break;
        }

        case TEXT: {
          sp.HandleText( pPlayer, mText );
          break;
        }
      }

    }
    else if ( o instanceof Client ) {
      // Client side: LOGIN, ATTACK, RELINQUISH, END_BATTLE and LOGOUT match no case and are
      // ignored.
      Client pClient = (Client) o;

      switch( miType ) {

        case TEXT: {
          pClient.SetMessage( mText );
          break;
        }

        case BEGIN_BATTLE: {
          pClient.StartBattle( mText, miID, mAddress );
          break;
        }
        case BEGIN_BATTLE_ALONE: {
          // This variant is sent when the castle had no record, so there is no address to pass.
          pClient.StartBattle( mText, miID, null );
          break;
        }
        case REPORT_ID: {
          pClient.mPlayer.SetID( miID );
          break;
        }
      }
    }
    else {
      throw new BadMessageRecipientException(getClass(), o.getClass());
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Message I/O Methods ////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////

  // PackMe
  protected void PackMe(final DataOutputStream ioOut)
    throws IOException
  {
    // The layout is the type, then the ID for five types, then the text unless the type is
    // REPORT_ID or LOGOUT, then the address only for BEGIN_BATTLE. For example, ATTACK packs int
    // 2, the player ID, then the castle name, while REPORT_ID packs int 8 and the ID only.
    ioOut.writeInt( miType );
    if ( miType == REPORT_ID
    ||   miType == END_BATTLE
    ||   miType == ATTACK
    ||   miType == BEGIN_BATTLE
    ||   miType == BEGIN_BATTLE_ALONE ) {
      ioOut.writeInt( miID );
    }
    if ( miType != REPORT_ID && miType != LOGOUT ) {
      PackString( mText, ioOut );

      if ( miType == BEGIN_BATTLE ) {
        PackInetAddress( mAddress, ioOut );
      }
    }
  }

  // UnpackMe
  protected void UnPackMe(final DataInputStream ioIn)
    throws IOException
  {
    // The type is read first because it decides which fields follow; these branches must mirror
    // PackMe.
    miType = ioIn.readInt();
    if ( miType == REPORT_ID
    ||   miType == END_BATTLE
    ||   miType == ATTACK
    ||   miType == BEGIN_BATTLE
    ||   miType == BEGIN_BATTLE_ALONE ) {
      miID = ioIn.readInt();
    }
    if ( miType != REPORT_ID && miType != LOGOUT ) {
      mText = UnpackString(ioIn);

      if ( miType == BEGIN_BATTLE ) {
        mAddress = UnpackInetAddress(ioIn);
      }
    }
  }
}
