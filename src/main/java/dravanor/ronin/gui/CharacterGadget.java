/*
 * Shows one character's card image, name, five stat rows drawn as pips and current order over a
 * fixed backdrop. The constructor builds the backdrop and loads the two pip images. The first
 * ShowCharacter call builds the per-character gadgets, and later calls refill those same gadgets.
 * HearEvent turns a mouse-down on the aggression row into a new aggression value, writes it back
 * to the shown character and redraws.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.LineGadget;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;

/**
 * Character details. Calling ShowCharacter again reuses the existing
 * gadgets for the new character.
 */
public class CharacterGadget
  extends Collage
  implements GuiEventListener
{
  /**
   * Character currently shown; HearEvent changes its aggression directly.
   */
  private RoninCharacter mCharacter;

  /**
   * Null until the first ShowCharacter call, so it also marks whether the per-character gadgets
   * exist yet.
   */
  private ImageGadget mImage;

  /**
   * Loaded once in the constructor; ShowCharacter uses the height to centre pips in a text row,
   * and HearEvent uses the width to map clicks.
   */
  private Image mPosPip;
  private Image mNegPip;

  private LabelGadget mName;
  private LabelGadget mOrder;
  
  private GuiFont mFont;

  // Life and skill displays.
  private PipGadget mLifePips;
  private PipGadget mAttackPips;
  private PipGadget mDefensePips;
  private PipGadget mDamagePips;
  private PipGadget mAggressionPips;

  private static final int GAP_WIDTH = 10;

  // Pips
  private static final String POS_PIP_NAME = "Ui/pip.gif";
  private static final String NEG_PIP_NAME = "Ui/antipip.gif";
  // Card Stuff
  private static final int PIP_X = 100;
  /**
   * Only x changes, in CreateGadgets; y, width and height stay fixed.
   */
  private final Rectangle CARD_RECT = new Rectangle( 0, 40, 131, 199 );
  private static final Color CARD_COLOR_LO = new Color( 113, 109, 61 );
  private static final Color CARD_COLOR_HI = new Color( 255, 248, 136 );
  private static final int NAME_Y = 20;
  private static final int STATS_Y = 250;

  /**
   * Constructor
   * @param iX The x-position of this gadget
   * @param iY The y-position of this gadget
   * @param iWidth The width of this gadget.
   * @param iHeight The height of this gadget.
   * @param iDepth Depth ordering for use in a Collage.
   * @param font Default font to use on RHS.
   * @param client The client to talk to.
   */
  public CharacterGadget( int iX, int iY, int iWidth, int iHeight,
                          int iDepth, GuiFont font, ClientGadget client )
  {
    super( iX, iY, iWidth, iHeight, iDepth, true );

    mFont = font;

    // Uses the passed width and height directly, so it does not depend on SetSize having run.
    CreateGadgets( iWidth, iHeight, client );

    SetSize( iWidth, iHeight );

    try
    {
      // If the lookup throws MalformedURLException, the exception goes to ExceptionManager and the
      // pip fields stay null, though ShowCharacter and HearEvent read their dimensions.
      mPosPip = ResourceManager.GetRM().GetImage( POS_PIP_NAME, true );
      mNegPip = ResourceManager.GetRM().GetImage( NEG_PIP_NAME, true );
    }
    catch( MalformedURLException e )
    {
      ExceptionManager.HandleException( e );
    }
  }

  /**
   * Create the standard gadgets, Kanji, card backing, lines, etc.
   * @param iWidth width of gadget
   * @param iHeight height of gadget
   * @param client the client to talk to
   */
  private void CreateGadgets( int iWidth, int iHeight, ClientGadget client )
  {
    // Umber background
    AddGadget( new Wallpaper2( 0, 0, iWidth, iHeight, -3,
                               client.GetUmberScheme() ) );

    Image kanjiImage = client.GetKanjiImage();
    // Centred horizontally with its bottom 10 px above the gadget's bottom, at depth -2, between
    // the background (-3) and the card (-1).
    AddGadget( new ImageGadget( kanjiImage, 
                                ( iWidth - kanjiImage.getWidth( null ) ) >> 1,
                                iHeight - kanjiImage.getHeight( null ) - 10,
                                -2 ) );

    // Each instance keeps its own CARD_RECT. Centres the card: width 200 gives (200 - 131) >> 1 = 34.
    CARD_RECT.x = ( iWidth - CARD_RECT.width ) >> 1;

    // Card background
    AddGadget( new Wallpaper( client.GetLightUmberScheme().GetCenter(),
                              CARD_RECT.x, CARD_RECT.y, 
                              CARD_RECT.width, CARD_RECT.height, -1 ) );

    // Card borders
    AddGadget( new LineGadget( CARD_RECT.x - 1, CARD_RECT.y - 1, -1,
                               CARD_RECT.width + 2, LineGadget.HORZ, CARD_COLOR_LO ) );
    // Top and left edges sit one pixel outside the card in the dark colour, bottom and right just
    // past it in the light colour, and the vertical lines are height + 1 long so they meet the
    // bottom line.
    AddGadget( new LineGadget( CARD_RECT.x,
                               CARD_RECT.y + CARD_RECT.height, -1,
                               CARD_RECT.width, LineGadget.HORZ, CARD_COLOR_HI ) );
    AddGadget( new LineGadget( CARD_RECT.x - 1, CARD_RECT.y, -1,
                               CARD_RECT.height + 1, LineGadget.VERT, CARD_COLOR_LO ) );
    AddGadget( new LineGadget( 
                         CARD_RECT.x + CARD_RECT.width, CARD_RECT.y, -1, 
                         CARD_RECT.height + 1, LineGadget.VERT, CARD_COLOR_HI ) );
  }

  /**
   * Show the given character.
   * @param character new character to display.
   */
  public void ShowCharacter( RoninCharacter character )
  {
    mCharacter = character;

    // First call builds and adds the gadgets; any later call takes the else branch and only
    // updates them.
    if( mImage == null )
    {
      mName = new LabelGadget( character.GetName(), mFont, 0, 0, 1 );

      // Centres the name using the label's own width, e.g. a 200-wide gadget and a 60-wide name
      // give x = 70.
      int iNameX = ( ( GetRect().width - mName.GetRect().width ) >> 1 );
      mName.SetPosition( iNameX, NAME_Y );
      
      // Places the card image 33 px left of and 19 px above the card backing, so it overlaps the
      // frame.
      int iImageX = CARD_RECT.x - 33;
      int iImageY = CARD_RECT.y - 19;

      // Card
      mImage = new ImageGadget( character.GetCardImage(), iImageX, iImageY, 1 );

      // Various attributes and skills
      int iY = STATS_Y;
      // Vertically centres a pip within one text line, e.g. font height 16 and pip height 8 give
      // an offset of 4.
      int iPipYOffset = ( mFont.GetHeight() - mPosPip.getHeight( null ) ) >> 1;
      int iLineHeight = mFont.GetHeight();
      int iLabelWidth = GetRect().width - 10;

      // One pip per 20 hit points, so 100 max and 60 current give 5 pips with 3 filled; integer
      // division drops any remainder.
      mLifePips = new PipGadget( PIP_X, iY + iPipYOffset, 3, 
                                 character.GetMaxHitPoints() / 20,
                                 character.GetHitPoints() / 20,
                                 mPosPip, mNegPip );
      // A single multi-line label holds all five row names, and each pip row below is placed one
      // font height lower so it lines up with its line of this label.
      AddGadget( new LabelGadget( "Life:\nAttack:\nDefense:\nDamage:\nAggression:", 
                                  mFont, 10, iY, iLabelWidth, 3, true ));

      iY += iLineHeight;
      // Attack and defence show skill / 4 for both arguments, e.g. skill 12 gives 3 pips, all
      // filled.
      mAttackPips = new PipGadget( PIP_X, iY + iPipYOffset, 3,
                                   character.GetAttackSkill() / 4,
                                   character.GetAttackSkill() / 4,
                                   mPosPip, mNegPip );

      iY += iLineHeight;
      mDefensePips = new PipGadget( PIP_X, iY + iPipYOffset, 3,
                                    character.GetDefendSkill() / 4,
                                    character.GetDefendSkill() / 4,
                                    mPosPip, mNegPip );

      iY += iLineHeight;
      // Averages min and max damage, e.g. 4 and 10 give 7, and 7 / 4 gives 1 pip.
      int iMidDamage = ( character.GetMinDamage() + 
                         character.GetMaxDamage() ) >> 1;
      mDamagePips = new PipGadget( PIP_X, iY + iPipYOffset, 3,
                                   iMidDamage / 4,
                                   iMidDamage / 4,
                                   mPosPip, mNegPip );

      iY += iLineHeight;
      // Five pips showing aggression + 3, so aggression 0 shows 3.
      mAggressionPips = new PipGadget( PIP_X, iY + iPipYOffset, 3,
                                       5, character.GetAggression() + 3,
                                       false, mPosPip, mNegPip );
      // Listen for mouse-down events
      mAggressionPips.AddListener( this, GuiEvent.MOUSE_DOWN );

      iY += iLineHeight;

      // Sits on the line after aggression, one font height below it.
      mOrder = new LabelGadget( "Order: " + 
                                character.GetCurrentOrder().GetName(),
                                mFont, 10, iY, iLabelWidth, 3, true );

      // Now add them.
      AddGadget( mImage );
      AddGadget( mName );
      AddGadget( mLifePips );
      AddGadget( mAttackPips );
      AddGadget( mDefensePips );
      AddGadget( mDamagePips );
      AddGadget( mAggressionPips );
      AddGadget( mOrder );
    }
    else
    {
      // The name is taken out of the collage, retexted, re-centred for its new width and added
      // back.
      RemoveGadget( mName );
      mName.SetText( character.GetName() );
      int iNameX = ( ( GetRect().width - mName.GetRect().width ) >> 1 );
      mName.SetPosition( iNameX, NAME_Y );
      AddGadget( mName );

      mImage.SetImage( character.GetCardImage() );

      mLifePips.SetMax( character.GetMaxHitPoints() / 20,
                        character.GetHitPoints() / 20 );
      mAttackPips.SetMax( character.GetAttackSkill() / 4,
                          character.GetAttackSkill() / 4 );
      mDefensePips.SetMax( character.GetDefendSkill() / 4,
                           character.GetDefendSkill() / 4 );
      int iMidDamage = ( character.GetMinDamage() + 
                         character.GetMaxDamage() ) >> 1;
      mDamagePips.SetMax( iMidDamage / 4, iMidDamage / 4 );
      // Reads mCharacter, which was set to the new character at the top of this method.
      mAggressionPips.SetValue( mCharacter.GetAggression() + 3 );

      mOrder.SetText( "Order: " + character.GetCurrentOrder().GetName() );
    }

    // Marks the whole collage for redraw after either branch.
    mbDirty = true;
  }

  // Gadget stuff
  public void HearEvent( Gadget pGadget, GuiEvent event )
  {
    if( pGadget == mAggressionPips && event.IsMouseDown() )
    {
      // Each pip is taken to span its image width plus 2 px, e.g. a 10 px pip gives 12, and a
      // click at x = 30 gives 30 / 12 - 2 = 0.
      int iW = mPosPip.getWidth( null ) + 2;
      int iNewVal = ( event.miX / iW ) - 2;
      // Only a change of value updates the character and redraws; a click on the current value
      // does nothing.
      if( iNewVal != mCharacter.GetAggression() )
      {
        mCharacter.SetAggression( iNewVal );
        mAggressionPips.SetValue( iNewVal + 3 );
        mbDirty = true;
      }
    }
  }
}
