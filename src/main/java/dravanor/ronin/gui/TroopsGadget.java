/*
 * Builds and runs a hiring screen in which an army's player buys ronin from a pit, discharges army
 * members and summons card characters by code. The constructor lays out two collages: a troop
 * collage holding the pit backdrop, labels and the spirit gate, and a card collage that shows
 * details of whatever is hovered. CreateTroops fills the pit from the top army's home castle, or
 * from a fixed wilderness list when it has no castle, and places the army's members in fixed
 * slots. HearEvent turns clicks on those sprites into Buy, BuyCard or Sell calls. Show must be
 * called each time the screen appears, because it rebuilds every sprite from current player state.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GenericGadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.LineGadget;
import dravanor.gawk.RectGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.SpriteBag;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.castle.TroopDescription;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.HealerTemplate;
import dravanor.ronin.character.MiamotoTemplate;
import dravanor.ronin.character.NentoTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.Template;
import dravanor.ronin.character.TorchbearerTemplate;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.ronin.character.UnagiTemplate;
import dravanor.ronin.character.ZenArcherTemplate;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.util.Enumeration;

/**
 * Each hireable or owned character is a roll-over sprite tagged with its RoninCharacter; a
 * summoned card spirit is tagged with its Template until it is bought.
 */
public class TroopsGadget extends Collage implements GuiEventListener, HelpProvider
{
	private Client mClient;


	/**
	 * Templates the spirit gate can summon; HandleCode compares each one's mCode with the entered
	 * text.
	 */
	private LinkedList mSpiritList;

	private ClientGadget mClientGadget;

	/**
	 * Holds the pit backdrop plus every pit and army roll-over; Show empties and refills it.
	 */
	private SpriteBag mPitSpriteBag;
	/**
	 * Bag for the gate area; AddGadget is only ever called on it with a summoned spirit.
	 */
	private SpriteBag mSpiritSpriteBag;

	private ImageGadget mCardImageGadget;
	private Collage mCardCollage;
	
	private Collage mTroopsCollage;
	private LabelGadget mKokuLabelGadget;
	private LabelGadget mInfoLabelGadget;
	private LabelGadget mNameLabelGadget;
	private LabelGadget mCastleLabelGadget;
	private LabelGadget mArmyLabelGadget;

	/**
	 * Roll-over of the most recently summoned template; a new code removes it first, so at most
	 * one spirit is shown.
	 */
	private RollOverGadget mSpirit;
	private Gadget mSpiritGate;
	private GuiFont mFont;

	private CodeDialogBox mCodeDialogBox;

	/**
	 * Set after the first paint so the help box is pushed only once per instance.
	 */
	private boolean mbShown;

	private Image mTitleImage;
	private Image mCardImage;

	private LinkedList mWildernessTroops;

	private static final boolean SHOW_ARMY = true;

	private static final int MAX_TROOPS = 16;
	/**
	 * Pit slot coordinates, paired by index and matching MAX_TROOPS; slot 0 is drawn at (230,
	 * 330).
	 */
	private int[] miTroopX = { 230, 190, 280, 240, 200, 160, 265, 305, 340, 120, 375, 140, 300, 65, 100, 335 };
	private int[] miTroopY = { 330, 300, 295, 280, 265, 260, 240, 260, 245, 240, 225, 202, 210, 205, 200, 200 };
	/**
	 * Records which description filled each pit slot, so Consume can find the one whose character
	 * was hired.
	 */
	private TroopDescription[] mTroopDescriptions = new TroopDescription[MAX_TROOPS];

	/**
	 * Army slot coordinates, also 16 pairs; miArmyCount is the index of the next free slot.
	 */
	private int[] miArmyX = { 223, 170, 205, 241, 280, 137, 172, 209, 243, 278, 313, 168, 204, 240, 274, 213 };
	private int[] miArmyY = { 163, 127, 126, 128, 127, 95, 93, 94, 95, 93, 94, 60, 60, 60, 60, 25 };

	private int miArmyCount;

	private static final int GAP_WIDTH = 10;

	private static final int CASTLE_LABEL_Y = 300;
	private static final int ARMY_LABEL_Y = 100;

	private static final String BACKDROP = "Ui/SlaveTrade.gif";
	private static final String SPOTLIGHT = "Tiles/Spotlite.gif";
	private static final String TITLE_IMAGE_NAME = "Ui/CrewTitle.gif";
	private static final String SPIRIT_GATE = "Ui/SpiritGate.gif";
	private static final String CARD_IMAGE_NAME = "Cards/card.gif";

	private static final int BACKDROP_Z = 0;
	private static final int TROOP_Z = 1;
	private static final int KOKU_Z = 2;
	private static final int CODE_Z = KOKU_Z;

	private static final Color RECT1_COLOR = new Color(200, 150, 0);
	private static final Color RECT2_COLOR = new Color(180, 130, 0);
	private static final Color BG_COLOR = new Color(242, 223, 139);

	private static final Color CARD_COLOR_LO = new Color(113, 109, 61);
	private static final Color CARD_COLOR_HI = new Color(255, 248, 136);

	private static final int TEXT_X = 10;
	private static final int TEXT_Y = 250;

	private static final int NAME_Y = 20;

	/**
	 * Only x and y are read, as the koku label position.
	 */
	private static final Rectangle KOKU_RECT = new Rectangle(400, 10, 80, 0);

	/**
	 * Its x is overwritten in CreateFrames to centre the card in the info area.
	 */
	private static final Rectangle CARD_RECT = new Rectangle(0, 40, 131, 199);

	private static final String HELP_TITLE = "Hiring Ronin";

	private static final String HELP_TEXT = "Ronin that are available for hire at the location of your army are shown in the pit. Hire ronin or discharge troops from your army by clicking on them. The pool of available Ronin replenishes over time, so return here often. Press the F1 key at any time to see helpful messages like this one. Use the buttons on the right side of the screen to navigate through the game.";
	private static final String SPIRIT_TEXT = "Use the spirit gate to activate Ronin cards, which can be acquired while playing or at your local dealer.  Click on the spirit gate and then type in the activation code for the card to make it available.";


	/**
	 * The constructor enlarges smaller requests to these sizes.
	 */
	private static final int MIN_WIDTH = 435;
	private static final int MIN_HEIGHT = 363;

	/**
	 * Position of a summoned spirit inside the gate bag; CreateRollOver subtracts 16, so it lands
	 * at (49, 64).
	 */
	private static final int SPIRIT_OFFSET_X = 65;
	private static final int SPIRIT_OFFSET_Y = 80;

	public TroopsGadget(int theX, int theY, int theRequestedWidth, int theRequestedHeight, int theZ, GuiFont theFont, Client theClient, ClientGadget theClientGadget)
	{
		// Each dimension is raised to its minimum, so a 400 by 300 request becomes 435 by 363.
		super(theX, theY, Math.max(theRequestedWidth,MIN_WIDTH), Math.max(theRequestedHeight,MIN_HEIGHT), theZ);

		// Read back after clamping so layout uses the real size, not the request.
		int aWidth = GetRect().width;
		int aHeight = GetRect().height;

		mFont = theFont;
		mClient = theClient;
		mClientGadget = theClientGadget;
		try
		{
			mSpiritList = new LinkedList();
			mSpiritList.Add(ArcherTemplate.GetInstance());
			mSpiritList.Add(AshigaruTemplate.GetInstance());
			mSpiritList.Add(GuardTemplate.GetInstance());
			mSpiritList.Add(NentoTemplate.GetInstance());
			mSpiritList.Add(NinjaTemplate.GetInstance());
			mSpiritList.Add(SamuraiTemplate.GetInstance());
			mSpiritList.Add(ScoutTemplate.GetInstance());
			mSpiritList.Add(TorchbearerTemplate.GetInstance());
			mSpiritList.Add(ZenArcherTemplate.GetInstance());
			mSpiritList.Add(UnagiTemplate.GetInstance());
			mSpiritList.Add(UmakaiTemplate.GetInstance());
			mSpiritList.Add(HealerTemplate.GetInstance());
			mSpiritList.Add(MiamotoTemplate.GetInstance());

			// Order matters: CreateFrames creates mTroopsCollage, which later steps add to, and
			// CreateKokuLabel creates the castle label that CreateTroops writes to.
			CreateFrames(aWidth, aHeight, theClientGadget);
			CreateBackdrop(aWidth, aHeight);
			CreateKokuLabel(theFont);
			// Must run before CreateTroops, which enumerates this list when the army has no home
			// castle.
			CreateWildernessTroops();
			CreateTroops();

			// Runs last because the gate is placed from the troop collage's size, and its dialog
			// uses mFont set above.
			CreateSpiritGate(theFont);
		}
		catch (MalformedURLException anException)
		{
			ExceptionManager.HandleException(anException);
		}
	}

	/**
	 * Creates eight separate descriptions, four of them Ashigaru, so each one's hire state is
	 * tracked on its own; they fill pit slots 0 to 7.
	 */
	public void CreateWildernessTroops()
	{
		mWildernessTroops = new LinkedList();
		mWildernessTroops.Add(new TroopDescription(SamuraiTemplate.GetInstance()));
		mWildernessTroops.Add(new TroopDescription(NinjaTemplate.GetInstance()));
		mWildernessTroops.Add(new TroopDescription(ScoutTemplate.GetInstance()));
		mWildernessTroops.Add(new TroopDescription(GuardTemplate.GetInstance()));

		mWildernessTroops.Add(new TroopDescription(AshigaruTemplate.GetInstance()));
		mWildernessTroops.Add(new TroopDescription(AshigaruTemplate.GetInstance()));
		mWildernessTroops.Add(new TroopDescription(AshigaruTemplate.GetInstance()));
		mWildernessTroops.Add(new TroopDescription(AshigaruTemplate.GetInstance()));
	}

	/**
	 * Resets only the wilderness descriptions; castle troop lists are not touched here.
	 */
	public void Reset()
	{
		Enumeration anEnumeration = mWildernessTroops.GetEnumeration();
		while (anEnumeration.hasMoreElements())
			((TroopDescription)anEnumeration.nextElement()).Reset();
	}

	/**
	 * Shows the player's current miKoku and marks the troop collage dirty so the new text is
	 * repainted.
	 */
	public void UpdateKoku()
	{
		mKokuLabelGadget.SetText(" Koku: " + mClient.mPlayer.miKoku);
		mTroopsCollage.SetDirty(true);
	}

	public void Hide()
	{
		// Removes the code dialog if it is open, so it is not still showing on the next visit.
		if (mCodeDialogBox.GetParent() != null)
			mTroopsCollage.RemoveGadget(mCodeDialogBox);
	}

	public void Show()
	{
		// Run before CreateTroops enumerates the army, so that removal is done before any slot is
		// placed.
		mClient.mPlayer.mCharacters.RemoveDeadCharacters();

		mClient.mPlayer.UpdateKoku();

		// This bag only ever receives summoned spirits, so this drops a spirit left from an
		// earlier visit.
		mSpiritSpriteBag.RemoveAll();
		UpdateKoku();

		// The card falls back to the title image until something is hovered again.
		mCardImageGadget.SetImage(mTitleImage);

		if (mInfoLabelGadget != null)
			mInfoLabelGadget.SetText(" ");
		if (mNameLabelGadget != null)
			mNameLabelGadget.SetText(" ");

		// Clears every pit and army roll-over before CreateTroops places them again from current
		// data.
		mPitSpriteBag.RemoveAll();
		try
		{
			CreateTroops();
		}
		catch (MalformedURLException anException)
		{
			ExceptionManager.HandleException(anException);
		}

		// Hands the card collage to the client gadget so it appears in the shared info area.
		mClientGadget.SetInfo(mCardCollage);

	}

	/**
	 * Builds the card collage in back-to-front z order: wallpaper at -3, kanji at -2, card panel
	 * and frame lines at -1, title image at 1.
	 */
	private void CreateFrames(int theWidth, int theHeight, ClientGadget theClientGadget) throws MalformedURLException
	{
		Rectangle aRect = theClientGadget.GetInfoRect();

		mCardCollage = new Collage(0,0,aRect.width, aRect.height, 0, true);

		Wallpaper2 aWallPaper2 = new Wallpaper2(0, 0, aRect.width, aRect.height, -3, theClientGadget.GetUmberScheme());
		mCardCollage.AddGadget(aWallPaper2);

		Image aKanjiImage = theClientGadget.GetKanjiImage();
		// The kanji is centred horizontally and sits 10 pixels above the bottom; an info area 160
		// wide with a 60 wide image gives x 50.
		ImageGadget anImageGadget = new ImageGadget(aKanjiImage, (aRect.width - aKanjiImage.getWidth(null)) >> 1, aRect.height - aKanjiImage.getHeight(null) - 10, -2);
		mCardCollage.AddGadget(anImageGadget);

		// Centres the card: an info area 151 wide gives (151 - 131) >> 1 = 10.
		CARD_RECT.x = (aRect.width - CARD_RECT.width) >> 1;

		Wallpaper aWallpaper = new Wallpaper(theClientGadget.GetLightUmberScheme().GetCenter(), CARD_RECT.x, CARD_RECT.y, CARD_RECT.width, CARD_RECT.height, -1);
		mCardCollage.AddGadget(aWallpaper);

		// Dark lines on the top and left and light lines on the bottom and right frame the card
		// just outside its rectangle, giving a bevel.
		LineGadget aLineGadget = new LineGadget(CARD_RECT.x - 1, CARD_RECT.y - 1, -1, CARD_RECT.width + 2, LineGadget.HORZ, CARD_COLOR_LO);
		mCardCollage.AddGadget(aLineGadget);

		aLineGadget = new LineGadget(CARD_RECT.x, CARD_RECT.y + CARD_RECT.height, -1, CARD_RECT.width, LineGadget.HORZ, CARD_COLOR_HI);
		mCardCollage.AddGadget(aLineGadget);

		aLineGadget = new LineGadget(CARD_RECT.x  - 1, CARD_RECT.y, -1, CARD_RECT.height + 1, LineGadget.VERT, CARD_COLOR_LO);
		mCardCollage.AddGadget(aLineGadget);

		aLineGadget = new LineGadget(CARD_RECT.x + CARD_RECT.width, CARD_RECT.y, -1, CARD_RECT.height + 1, LineGadget.VERT, CARD_COLOR_HI);
		mCardCollage.AddGadget(aLineGadget);


		mCardImage = ResourceManager.GetRM().GetImage(CARD_IMAGE_NAME, true);
		mTitleImage = ResourceManager.GetRM().GetImage(TITLE_IMAGE_NAME, true);

		// The title image starts 33 pixels left of and 19 above the card panel, so it overhangs
		// the corner.
		int anX = CARD_RECT.x - 33;
		int aY = CARD_RECT.y - 19;
		mCardImageGadget = new ImageGadget(mTitleImage, anX, aY, 1);
		mCardCollage.AddGadget(mCardImageGadget);

		// Background rectangle at z 0 fills the whole troop area beneath the pit.
		mTroopsCollage = new Collage(0, 0, theWidth, theHeight, 0);
		mTroopsCollage.AddGadget(new RectGadget(0, 0, theWidth, theHeight, 0, BG_COLOR));

		AddGadget(mTroopsCollage);
	}

	private void CreateSpiritGate(GuiFont theFont) throws MalformedURLException
	{
		Image anImage = ResourceManager.GetRM().GetImage(SPIRIT_GATE, true);
		mSpiritGate = new ImageGadget(anImage, 0, 0, 1);
		mSpiritGate.AddListener(this, GuiEvent.MASK_MOUSE | GuiEvent.MASK_MOUSE_MOVE);

		// The gate collage is measured after the gate is added, and the background rectangle is
		// sized from that measure.
		Collage aCollage = new Collage(0, 0, 0);

		aCollage.AddGadget(mSpiritGate);

		aCollage.AddGadget(new RectGadget(0, 0, aCollage.GetRect().width, aCollage.GetRect().height, 0, BG_COLOR));

		// Puts the gate in the bottom-right corner, inset by GAP_WIDTH; a 435 wide area and an 80
		// wide gate give x 345.
		int anX = mTroopsCollage.GetRect().width - aCollage.GetRect().width - GAP_WIDTH;
		int aY = mTroopsCollage.GetRect().height - aCollage.GetRect().height - GAP_WIDTH;

		mSpiritSpriteBag = new SpriteBag(aCollage, anX, aY, mSpiritGate.GetRect().width, mSpiritGate.GetRect().height, 2);

		mTroopsCollage.AddGadget(mSpiritSpriteBag);
		// Created here but only added to the troop collage when the gate is clicked.
		mCodeDialogBox = new CodeDialogBox(0,0,5, mFont, this);

		// The dialog is positioned using this gadget's own x and y, 20 pixels in from the right
		// edge and 10 pixels above the gate.
		int aRight = GetRect().x+GetRect().width;

		anX = aRight - mCodeDialogBox.GetRect().width - (GAP_WIDTH << 1);
		aY = GetRect().y+mSpiritSpriteBag.GetRect().y - mCodeDialogBox.GetRect().height - GAP_WIDTH;

		mCodeDialogBox.SetPosition(anX, aY);
	}

	/**
	 * The label is created on first use, spanning the card width minus the left margin, and later
	 * calls only change its text.
	 */
	private void SetInfoLabel(String theText)
	{
		if (mInfoLabelGadget == null)
		{
			mInfoLabelGadget = new LabelGadget(theText, mFont,TEXT_X , TEXT_Y, mCardCollage.GetRect().width - TEXT_X , 3, true);
			mCardCollage.AddGadget(mInfoLabelGadget);
		}
		else
			mInfoLabelGadget.SetText(theText);

		mCardCollage.SetDirty(true);
	}

	private void SetInfoLabel(Template theTemplate)
	{
		SetInfoLabel(theTemplate.toString());
	}

	/**
	 * The label is removed and re-added so it is centred again after its width changes with the
	 * text.
	 */
	private void SetNameLabel(String theText)
	{
		if (mNameLabelGadget == null)
			mNameLabelGadget = new LabelGadget(theText,mFont,0,0,3);
		else
		{
			mCardCollage.RemoveGadget(mNameLabelGadget);
			mNameLabelGadget.SetText(theText);
		}

		// A card 151 wide and a label 51 wide give x 50.
		int anX = (mCardCollage.GetRect().width - mNameLabelGadget.GetRect().width) >> 1;
		mNameLabelGadget.SetPosition(anX, NAME_Y);
		mCardCollage.AddGadget(mNameLabelGadget);
	}

	/**
	 * Centres the backdrop when the area is wider than the image, so 435 and 400 give x 17; a
	 * wider image starts at 0.
	 */
	private void CreateBackdrop(int theWidth, int theHeight) throws MalformedURLException
	{
		Image anImage = ResourceManager.GetRM().GetImage(BACKDROP, true);
		Gadget theGadget = new ImageGadget(anImage, 0, 0, BACKDROP_Z);

		int aWidth = Math.max(theWidth, theGadget.GetRect().width);
		int anX = (aWidth - theGadget.GetRect().width) >> 1;

		mPitSpriteBag = new SpriteBag(theGadget, anX, 0, theGadget.GetRect().width, theGadget.GetRect().height, BACKDROP_Z);

		mTroopsCollage.AddGadget(mPitSpriteBag);
	}

	private void CreateTroops() throws MalformedURLException
	{
		// Cleared first so slots left empty by a shorter list hold null and no stale description.
		for (int anIndex=0; anIndex < MAX_TROOPS; anIndex++)
			mTroopDescriptions[anIndex] = null;

		// Only the top army on the player's stack is shown; with none, both pit and army stay
		// empty.
		Army anArmy = (Army)mClient.mPlayer.mArmies.Peek();

		// One timestamp is used for both the availability test and the character lookup so they
		// agree.
		long aTime = ResourceManager.GetTime();
		if (anArmy != null)
		{
			Enumeration anEnumeration;
			if (anArmy.mHomeCastle == null)
			{
				mCastleLabelGadget.SetText("Ronin for hire in\nthe countryside");

				anEnumeration = mWildernessTroops.GetEnumeration();
			}
			else
			{
				mCastleLabelGadget.SetText("Ronin for hire at\n" + anArmy.mHomeCastle.mName);
				anEnumeration = anArmy.mHomeCastle.GetTroopList().GetEnumeration();
			}
			// At most 16 descriptions are used and extra ones are ignored; an unavailable one
			// keeps its slot index without a sprite, so slot positions stay fixed per description.
			for (int anIndex=0; anIndex < MAX_TROOPS && anEnumeration.hasMoreElements(); anIndex++)
			{
				TroopDescription aDescription = (TroopDescription)anEnumeration.nextElement();
				mTroopDescriptions[anIndex] = aDescription;
				if (aDescription.IsAvailable(aTime))
					AddRollOver(miTroopX[anIndex], miTroopY[anIndex], aDescription.GetCharacter(mClient.mPlayer, aTime));
			}
		}


		miArmyCount = 0;
		// A null army gets an empty enumeration, so miArmyCount stays 0.
		Enumeration anEnumeration = anArmy == null ? new LinkedList().GetEnumeration() : anArmy.GetCharacters().GetEnumeration();
		while (anEnumeration.hasMoreElements())
		{
			// Members fill army slots in list order; the third member goes to slot 2 at (205,
			// 126).
			AddRollOver(miArmyX[miArmyCount], miArmyY[miArmyCount], (RoninCharacter) anEnumeration.nextElement());
			miArmyCount++;
		}
	}

	private void CreateKokuLabel(GuiFont theFont)
	{
		mKokuLabelGadget = new LabelGadget(" Koku: " + mClient.mPlayer.miKoku, theFont, KOKU_RECT.x, KOKU_RECT.y, 2);

		// Empty until CreateTroops writes the castle or countryside text.
		mCastleLabelGadget = new LabelGadget("", theFont, TEXT_X , CASTLE_LABEL_Y, 2);
		mArmyLabelGadget = new LabelGadget("Troops in\nyour army", theFont, TEXT_X , ARMY_LABEL_Y, 2);

		mTroopsCollage.AddGadget(mKokuLabelGadget);

		mTroopsCollage.AddGadget(mArmyLabelGadget);

		mTroopsCollage.AddGadget(mCastleLabelGadget);

	}

	/**
	 * Image names are built from the template's base, so a base "Foo" loads "Chars/FooP1.gif"
	 * normally and "Chars/FooFS1.gif" on hover.
	 */
	private RollOverGadget CreateRollOver(int theX, int theY, Template theTemplate) throws MalformedURLException
	{
		String anImageName = "Chars/" + theTemplate.mImageNameBase + "P1.gif";
		Image anImage = ResourceManager.GetRM().GetImage(anImageName);

		String aFSName = "Chars/" + theTemplate.mImageNameBase + "FS1.gif";
		Image aFSImage = ResourceManager.GetRM().GetImage(aFSName);

		Image aSpotlightImage = ResourceManager.GetRM().GetImage(SPOTLIGHT);

		Collage aCollage = new Collage(0,0,0);
		aCollage.AddGadget(new ImageGadget(aFSImage, 0, 0, 1));
		// The hover collage puts the FS image at z 1 over the spotlight at z 0.
		aCollage.AddGadget(new ImageGadget(aSpotlightImage, 0, 0, BACKDROP_Z));

		Gadget aGadget = new ImageGadget(anImage, 0, 0, BACKDROP_Z);
		// The sprite is placed 16 pixels up and left of the slot point, so slot (230, 330) becomes
		// (214, 314).
		return new RollOverGadget(aGadget, aCollage, null, theX - 16, theY - 16, 1);
	}

	private void AddRollOver(int theX, int theY, RoninCharacter theCharacter)
	{
		try
		{
			GenericGadget aRollOverGadget = CreateRollOver(theX, theY, theCharacter.mTemplate);
			// The tag carries the character, which HearEvent uses to choose between buying and
			// selling.
			aRollOverGadget.SetTag(theCharacter);
			aRollOverGadget.AddListener(this, GuiEvent.BUTTON_RELEASE | GuiEvent.MASK_MOUSE_MOVE);
			mPitSpriteBag.AddGadget(aRollOverGadget);
		}
		catch (MalformedURLException anException)
		{
			ExceptionManager.HandleException(anException);
		}
	}

	/**
	 * Dispatch order: the code event is checked first for any gadget, then the gate, then
	 * roll-overs split by tag type, with RoninCharacter tags for pit and army sprites and Template
	 * tags for summoned spirits.
	 */
	public void HearEvent(Gadget theGadget, GuiEvent theEvent)
	{
		// 512: code entered, 16: mouse enter, 4: gate clicked, 256: roll-over clicked
		if (theEvent.miType == 512)
		{
			HandleCode(theEvent.mText);
		}
		else
		if (theGadget == mSpiritGate)
		{
			if (theEvent.miType == GuiEvent.MOUSE_ENTER)
			{
				mCardImageGadget.SetImage(mCardImage);
				SetInfoLabel(SPIRIT_TEXT);
				SetNameLabel("Spirit Gate");
				mCardCollage.SetDirty(true);
			}
			else
			if (theEvent.miType == GuiEvent.MOUSE_DOWN)
			{
				if (mCodeDialogBox.GetParent() == null)
					mTroopsCollage.AddGadget(mCodeDialogBox);
			}
		}
		else
		if (theGadget instanceof RollOverGadget)
		{
			if (theGadget.GetTag() instanceof RoninCharacter)
			{
				if (theEvent.miType == GuiEvent.BUTTON_RELEASE)
				{
					RoninCharacter aRoninCharacter = (RoninCharacter)theGadget.GetTag();

					// Membership in the top army decides the action: a member is discharged and
					// its sprite removed, any other character is bought.
					if (((Army)mClient.mPlayer.mArmies.Peek()).GetCharacters().Contains(aRoninCharacter))
					{
						Sell(aRoninCharacter);
						UpdateKoku();
						mPitSpriteBag.RemoveGadget(theGadget);
					}
					else
					if (Buy((RoninCharacter)theGadget.GetTag()))
					{
						// A bought sprite moves to the next army slot; once all 16 slots are used,
						// Show rebuilds the whole screen instead.
						if (miArmyCount >= 16)
						{
							Show();
						}
						else
						{
							// With miArmyCount at 3 the sprite goes to slot 3 at (241, 128),
							// positioned at (225, 112).
							theGadget.SetPosition(miArmyX[miArmyCount] - 16, miArmyY[miArmyCount] - 16);
							miArmyCount++;
						}
						UpdateKoku();
					}
				}
				else
				if (theEvent.miType == GuiEvent.MOUSE_ENTER)
					UpdateInfo(((RoninCharacter)theGadget.GetTag()).mTemplate);
			}
			else
			if (theGadget.GetTag() instanceof Template)
			{
				// A summoned spirit carries its Template until bought.
				Template aTemplate = (Template)theGadget.GetTag();
				if (theEvent.IsMouseEnter())
				{
					UpdateInfo(aTemplate);
				}
				else
				if (theEvent.IsButtonRelease())
				{
					RoninCharacter aRoninCharacter = BuyCard(aTemplate);
					if (aRoninCharacter != null)
					{
						mSpiritSpriteBag.RemoveGadget(theGadget);
						if (miArmyCount >= 16)
						{
							Show();  // if army is full - we need to exit screen
						}
						else
						{
							// After purchase the sprite moves from the gate bag into the pit bag
							// and is retagged with the new character, so a later click treats it
							// as an army member and discharges it.
							theGadget.SetPosition(miArmyX[miArmyCount] - 16, miArmyY[miArmyCount] - 16);
							miArmyCount++;
							mPitSpriteBag.AddGadget(theGadget);
							theGadget.SetTag(aRoninCharacter);
						}
						UpdateKoku();
					}
				}
			}
		}
	}

	/**
	 * Finds the pit slot whose description yields this character at the current time and marks it
	 * bought; the loop stops at the first match.
	 */
	private void Consume(RoninCharacter theCharacter)
	{
		long aTime = GetGuiCanvas().GetTime();
		for (int anIndex=0; anIndex < MAX_TROOPS; anIndex++)
		{
			if (mTroopDescriptions[anIndex].GetCharacter(mClient.mPlayer, aTime) == theCharacter)
			{
				mTroopDescriptions[anIndex].BuyCharacter(aTime);
				break;
			}
		}
	}

	/**
	 * Removes the character from the top army and the player's roster, then recomputes the
	 * player's koku.
	 */
	private void Sell(RoninCharacter theCharacter)
	{
		Army anArmy = (Army)mClient.mPlayer.mArmies.Peek();
		anArmy.GetCharacters().Remove(theCharacter);
		mClient.mPlayer.mCharacters.Remove(theCharacter);
		mClient.mPlayer.UpdateKoku();
	}

	/**
	 * Unlike Buy, this creates a new character from the template. Koku is deducted only after
	 * creation succeeds, so a failed image load returns null with koku unchanged.
	 */
	private RoninCharacter BuyCard(Template theTemplate)
	{
		if (mClient.GetClientGadget().GetMapGadget().mCurrentArmy.IsFull())
			mClient.SetMessage("Your army is full!");
		else
		if (mClient.mPlayer.miKoku >= theTemplate.miCost)
		{
			mClient.mPlayer.mCharacters.GetEnumeration();

			RoninCharacter aRoninCharacter = null;
			try
			{
				aRoninCharacter = theTemplate.CreateCharacter(mClient.mPlayer);
				mClient.mPlayer.miKoku -= theTemplate.miCost;
				aRoninCharacter.SetOwnerID(mClient.mPlayer.miID);
				mClient.mPlayer.mCharacters.Add(aRoninCharacter);
				mClient.GetClientGadget().GetMapGadget().mCurrentArmy.AddCharacter(aRoninCharacter);
				mClient.mPlayer.UpdateKoku();
			}
			catch (MalformedURLException anException)
			{
				ExceptionManager.HandleException(anException);
			}

			return aRoninCharacter;
		}
		else
			mClient.SetMessage("You don't have enough koku.");

		return null;
	}

	/**
	 * Buys a character already shown in the pit: checks army space, then cost, deducts koku, adds
	 * the character to the roster and current army, and calls Consume so that pit slot records the
	 * hire.
	 */
	private boolean Buy(RoninCharacter theRoninCharacter)
	{
		 if (mClient.GetClientGadget().GetMapGadget().mCurrentArmy.IsFull())
			 mClient.SetMessage("Your army is full!");
		 else
		 if (mClient.mPlayer.miKoku >= theRoninCharacter.mTemplate.miCost)
		 {
			 mClient.mPlayer.miKoku -= theRoninCharacter.mTemplate.miCost;
			 theRoninCharacter.SetOwnerID(mClient.mPlayer.miID);
			 mClient.mPlayer.mCharacters.Add(theRoninCharacter);
			 mClient.GetClientGadget().GetMapGadget().mCurrentArmy.AddCharacter(theRoninCharacter);
			 mClient.mPlayer.UpdateKoku();

			 Consume(theRoninCharacter);
			 return true;
		 }
		 else
			 mClient.SetMessage("You don't have enough koku.");

		 return false;
	}

	/**
	 * Fills the card with the template's text, name and card image; a failed image load leaves the
	 * previous image.
	 */
	private void UpdateInfo(Template theTemplate)
	{
		SetInfoLabel(theTemplate);
		SetNameLabel(theTemplate.mName);
		try
		{
			Image anImage = ResourceManager.GetRM().GetImage(theTemplate.mCardImageName);
			mCardImageGadget.SetImage(anImage);
		}
		catch (MalformedURLException anException)
		{
			ExceptionManager.HandleException(anException);
		}
	}

	public void HandleCode(String theCode)
	{
		// The dialog is closed before any checks, so every outcome, including empty input, closes
		// it.
		mTroopsCollage.RemoveGadget(mCodeDialogBox);

		if (theCode.length() != 0)
		{
			// Upper-casing makes the prefixes case-insensitive, so a template's mCode only matches
			// if it is upper case.
			theCode = theCode.toUpperCase();
			if (theCode.regionMatches(0, "KOKU",0,4))
			{
				// The text after the four-letter prefix is parsed as the new stipend; "koku250"
				// sets it to 250. Without a number after it the stipend stays as it was.
				try
				{
					mClient.mPlayer.miStipend = Integer.parseInt(theCode.substring(4, theCode.length()));
				}
				catch (NumberFormatException anException)
				{
					ExceptionManager.HandleException(anException);
				}
				mClient.mPlayer.UpdateKoku();
				UpdateKoku();
			}
			else
			if (theCode.compareTo("DRAVANOR") == 0)
			{
				((Army)mClient.mPlayer.mArmies.Peek()).SetAttackAnywhere(true);
				mClient.mPlayer.miStipend = 1000;
				mClient.mPlayer.UpdateKoku();
				UpdateKoku();
			}
			else
			{
				// The previous spirit is removed before searching, so an unknown code still clears
				// it.
				if (mSpirit != null)
					mSpiritSpriteBag.RemoveGadget(mSpirit);
				Enumeration anEnumeration = mSpiritList.GetEnumeration();
				while (anEnumeration.hasMoreElements())
				{
					Template aTemplate = (Template)anEnumeration.nextElement();
					if (aTemplate.mCode.compareTo(theCode) == 0)
					{
						try
						{
							mSpirit = CreateRollOver(SPIRIT_OFFSET_X, SPIRIT_OFFSET_Y, aTemplate);
							mSpiritSpriteBag.AddGadget(mSpirit);
							mSpirit.AddListener(this, 368);
							mSpirit.SetTag(aTemplate);
							// Returns at the first template whose code matches, skipping the
							// not-found message.
							return;
						}
						catch (MalformedURLException anException)
						{
							ExceptionManager.HandleException(anException);
							return;
						}
					}
				}

				mClient.SetMessage("Character not found.");
				mTroopsCollage.SetDirty(true);
			}
		}
		else
		   mTroopsCollage.SetDirty(true);
	}

	public void Help()
	{
		// Pushes a help dialog built from the fixed title and text.
		GetGuiCanvas().PushDialogBox(new HelpDialogBox(0, 0, 0, HELP_TITLE, HELP_TEXT, mClientGadget), true);
	}

	public void Paint(Graphics theGraphics, Rectangle theRect, DirtyRectList theDirtyRectList)
	{
		// Help is pushed only after the parent has painted, on the first paint only, so it appears
		// over a drawn screen.
		super.Paint(theGraphics, theRect, theDirtyRectList);

		if (!mbShown)
		{
			Help();
			mbShown = true;
		}
	}
}
