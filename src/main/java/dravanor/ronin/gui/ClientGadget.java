/*
 * Builds the main game screen. CreateRects first splits the window into title, info, view, nav and
 * chat rectangles; the constructor then loads shared images and a sound, frames the areas with
 * marble borders, and fills each area with its gadget. The view area is a PagedGadget. AddPage
 * fits every page to the view, wrapping smaller pages in padding and larger ones in a SpyGlass,
 * and each Show or Remove call switches pages by tag and then refreshes mCurrentSpyGlass. The
 * border strips around the view double as rollovers, and CheckScroll, run before each Paint and
 * Update, moves mCurrentSpyGlass while the mouse rests on one of them.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.PagedGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.RollOverGroup;
import dravanor.gawk.SpyGlass;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.Battle;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.castle.Castle;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;

public class ClientGadget
extends Collage
{
    // Color schemes.
    private WallpaperScheme             mBlueScheme                 = new BlueWallpaperScheme();
    private WallpaperScheme             mUmberScheme                = new UmberWallpaperScheme();
    private WallpaperScheme             mDarkUmberScheme            = new DarkUmberWallpaperScheme();
    private WallpaperScheme             mLightUmberScheme           = new LightUmberWallpaperScheme();
    
    private BorderScheme                mMarbleBorderScheme         = new MarbleBorderScheme();
    private BorderScheme                mScrollerBorderScheme       = new ScrollerBorderScheme();

    // Gadgets
    private NavBar                      mNavBar;
    private ChatGadget                  mChatGadget;
    private MapGadget                   mMapGadget;
    private PagedGadget                 mPagedGadget;
    private TroopsGadget                mTroopsGadget;
    private BalanceSheet                mBalanceSheet;

    /**
     * mInfoCollage is the fixed container in the info rect whose content SetInfo swaps;
     * mDefaultInfo is the content that ResetInfo puts back.
     */
    private Collage                     mInfoCollage;
    private Collage                     mDefaultInfo;

    private Image                       mKanjiImage;
    /**
     * The spyglass that edge scrolling moves. UpdateCurrentSpyGlass takes it from the current page
     * and sets it to null when that page cannot scroll, which makes CheckScroll do nothing.
     */
    private SpyGlass                    mCurrentSpyGlass;

    private AudioClip                   mMessageSound;
    
    /**
     * Rollover strips on the borders around the view, created only in AddBorders; CheckScroll
     * reads their mouse-in state and mouse-enter time.
     */
    private RollOverGadget              mScrollN;
    private RollOverGadget              mScrollS;
    private RollOverGadget              mScrollE;
    private RollOverGadget              mScrollW;
    private RollOverGadget              mScrollNE;
    private RollOverGadget              mScrollNW;
    private RollOverGadget              mScrollSE;
    private RollOverGadget              mScrollSW;

    /**
     * Copies of the view rect's size; every page is padded or wrapped to exactly this size.
     */
    private int                         miPagedWidth;
    private int                         miPagedHeight;

    private Image                       mPaperPane;

    private GuiFont                     mFont;

    private Rectangle                   mNavRect;
    private Rectangle                   mInfoRect;
    private Rectangle                   mTitleRect;
    private Rectangle                   mChatRect;
    private Rectangle                   mViewRect;

    private static final String         PAPER_PANE_NAME             = "Ui/Wallpaper/paperpane.jpg";
    private static final String         KANJI_IMAGE_NAME            = "Ui/Wallpaper/umberdecor.gif";
    
    /**
     * Area sizes in pixels. CreateRects and AddBorders both lay out from these, so changing one
     * moves the rects and the border pieces together.
     */
    private static final int            TITLE_HEIGHT                = 60;
    private static final int            CHAT_HEIGHT                 = 52;
    private static final int            NAV_WIDTH                   = 58;
    private static final int            INFO_WIDTH                  = 208;

    /**
     * Gap left for each border in CreateRects. AddBorders sizes its pieces from the marble images
     * instead, so the pieces line up with the areas only while those images are this thick.
     */
    private static final int            TOP_BORDER                  = 10;
    private static final int            LEFT_BORDER                 = 10;
    
    private static final boolean        USE_SCROLL_BORDERS          = true;
    /**
     * How long, in GetGuiCanvas().GetTime() units, the mouse must stay on a scroll strip before
     * scrolling starts.
     */
    private static final int            SCROLL_DELAY                = 250; 
        
    public ClientGadget(int iWidth, int iHeight, Client client)
    {
        super(0,0,iWidth,iHeight, 0);
        // Rectangles must exist before anything else, because the sizes of the info area, the view
        // and every page below come from them.
        CreateRects(iWidth, iHeight, TOP_BORDER, LEFT_BORDER, NAV_WIDTH, CHAT_HEIGHT, INFO_WIDTH, TITLE_HEIGHT);
        
        // A MalformedURLException from any load jumps straight to the catch and skips every later
        // step in this block, so gadgets created after the failing load are not built.
        try
        {
            // Load the message sound.
            mMessageSound = ResourceManager.GetRM().GetSound("Sound/message.au");
            
            // mPaperPane has to be loaded here because the balance sheet below receives it.
            LoadPaper();
            
            mFont = new RoninFontNormal();
            mKanjiImage = ResourceManager.GetRM().GetImage(KANJI_IMAGE_NAME, true);
            
            if(USE_SCROLL_BORDERS)
            {
                // The rollovers built in AddBorders read mViewRect and mTitleRect, which
                // CreateRects has already set.
                AddBorders();
            }

            // Make the info area the default sized.
            mInfoCollage = new Collage(
                mInfoRect.x,
                mInfoRect.y,
                mInfoRect.width,
                mInfoRect.height,
                0);

            // Add the default info area.
            mDefaultInfo = new Collage(0,0,0);
            mDefaultInfo.AddGadget(new Wallpaper2(0,0,mInfoRect.width,mInfoRect.height, -3, mUmberScheme));

            // Centers the kanji horizontally and sets it LEFT_BORDER pixels above the bottom of
            // the info area. For example, a 100x80 image in the 208x510 info area of an 800x600
            // window lands at (54, 420).
            mDefaultInfo.AddGadget(new ImageGadget(
                mKanjiImage,
                (mInfoRect.width - mKanjiImage.getWidth(null)) >> 1,
                (mInfoRect.height - mKanjiImage.getHeight(null)) - LEFT_BORDER,
                -2));

            mInfoCollage.AddGadget(mDefaultInfo);
            AddGadget(mInfoCollage);

            mNavBar = new NavBar(mNavRect.x, mNavRect.y, mNavRect.width, mNavRect.height, 0,
                mBlueScheme, client);

            mChatGadget = new ChatGadget(
                mChatRect.x, mChatRect.y,
                mChatRect.width, 0,
                client, mFont, mLightUmberScheme, mDarkUmberScheme);

            miPagedWidth = mViewRect.width;
            miPagedHeight = mViewRect.height;

            // Add the paged gadget that switches between the pages.
            mPagedGadget = new PagedGadget(
                mViewRect.x, mViewRect.y,
                mViewRect.width, mViewRect.height,
                0);             
            
            // Create the default gadget.
            mMapGadget = new MapGadget(0, 0, miPagedWidth, miPagedHeight, 0, mFont, client, this);
            // Each page is tagged with itself so the Show methods, RemovePage and F1 help can find
            // it by tag, even after AddPage wraps it, because the wrappers copy the tag.
            mMapGadget.SetTag(mMapGadget);

            mTroopsGadget = new TroopsGadget(
                0, 0, miPagedWidth, miPagedHeight,
                0, mFont, client, this);
            mTroopsGadget.SetTag(mTroopsGadget);

            mBalanceSheet = new BalanceSheet(
                0, 0, miPagedWidth, miPagedHeight,
                0, mPaperPane, client.mPlayer, mFont, this);
            mBalanceSheet.SetTag(mBalanceSheet);
                            
            // Add the pages.
            AddPage(mMapGadget);
            AddPage(mBalanceSheet);
            AddPage(mTroopsGadget);

            // Add the banner on top.
            AddGadget(mNavBar);            
            AddGadget(mChatGadget);
            AddGadget(mPagedGadget);
            AddGadget(new Wallpaper2(
                mTitleRect.x, mTitleRect.y,
                mTitleRect.width, mTitleRect.height,
                0, mBlueScheme));

            }

        catch(MalformedURLException e)
        {
            ExceptionManager.HandleException(e);
            }

        // Listen for key events.
        AddListenerTypes(GuiEvent.ACTION_KEY_PRESS);

        }

    /**
     * On F1, asks the current page for help. A page that PadPage or AddPage has wrapped in a
     * Collage or SpyGlass is not itself a HelpProvider, so its tag, which holds the original page,
     * is checked next.
     */
    public void HandleEvent(GuiEvent guiEvent)
    {
        if(guiEvent.IsActionKeyPress() == true)
        {
            // Help.
            if(guiEvent.miKey == Event.F1)
            {
                // Get the current page.
                Gadget gadget = mPagedGadget.GetCurrentGadget();
                if(gadget instanceof HelpProvider)
                {
                    ((HelpProvider)gadget).Help();
                    }
                else
                {
                    Object tag = gadget.GetTag();
                    if(tag instanceof HelpProvider)
                    {
                        ((HelpProvider)tag).Help();
                        }
                    }
                }
            }
        
        } 
        
    public Image GetKanjiImage()
    {
        return mKanjiImage;
        }
                     
    /**
     * Empties the info area before adding the given gadget, so exactly one gadget shows there at a
     * time.
     */
    public void SetInfo(Gadget gadget)
    {
        mInfoCollage.RemoveAll();
        mInfoCollage.AddGadget(gadget);
        }

    public void ResetInfo()
    {
        SetInfo(mDefaultInfo);
        }
        
    public Rectangle GetNavRect()
    {
        return mNavRect;
        }
                
    public Rectangle GetInfoRect()
    {
        return mInfoRect;
        }
                
    public Rectangle GetTitleRect()
    {
        return mTitleRect;
        }
                    
    public Rectangle GetChatRect()
    {
        return mChatRect;
        }
        
    public Rectangle GetViewRect()
    {
        return mViewRect;
        }

    public WallpaperScheme GetBlueScheme()
    {
        return mBlueScheme;
        } 
             
    public WallpaperScheme GetUmberScheme()
    {
        return mUmberScheme;
        }                  

    public WallpaperScheme GetDarkUmberScheme()
    {
        return mDarkUmberScheme;
        }                  
                            
    public WallpaperScheme GetLightUmberScheme()
    {
        return mLightUmberScheme;
        }              
                    
    public BorderScheme GetMarbleBorderScheme()
    {
        return mMarbleBorderScheme;
        }
                          
    private void LoadPaper()
    throws MalformedURLException
    {
        mPaperPane = ResourceManager.GetRM().GetImage(PAPER_PANE_NAME, true);
    }

    /**
     * Frames the areas with marble pieces. Border thickness comes from the N image's height and
     * the E image's width, and every piece is placed from the window size so it fills a gap that
     * CreateRects leaves between the areas.
     */
    private void AddBorders()
    throws MalformedURLException
    {

        // Get the rect.
        int iAppWidth = GetRect().width;
        int iAppHeight = GetRect().height;
        
        // Get the border dimensions from the north image.
        int iBorderHeight = mMarbleBorderScheme.GetN().getHeight(null);
        int iBorderWidth = mMarbleBorderScheme.GetE().getWidth(null);
        
        // With an 800x600 window and 10-pixel pieces: iEastX = 800-58-20 = 722, the column between
        // view and nav; iTitleBottomY = 70; iChatTopY = 600-52-20 = 528; and iInfoRightX = 218,
        // the column between info and view.
        int iEastX = iAppWidth - NAV_WIDTH - (iBorderWidth << 1);

        // The Y at the bottom of the title area.
        int iTitleBottomY = TITLE_HEIGHT + iBorderHeight;
        
        // Y value of the top of the chat area.
        int iChatTopY = iAppHeight - CHAT_HEIGHT - (iBorderHeight << 1);
        
        // The X at the right of the info area.
        int iInfoRightX = INFO_WIDTH + iBorderWidth;
        
        // Draw the corners.
        AddGadget(new ImageGadget(mMarbleBorderScheme.GetNW(), 0, 0, 0));
        AddGadget(new ImageGadget(mMarbleBorderScheme.GetNE(), iAppWidth - iBorderWidth, 0, 0));
        AddGadget(new ImageGadget(mMarbleBorderScheme.GetSE(), iAppWidth - iBorderWidth, iAppHeight - iBorderHeight, 0));
        AddGadget(new ImageGadget(mMarbleBorderScheme.GetSW(), 0, iAppHeight - iBorderHeight, 0));
        
        // Draw the Ts.        
        AddGadget(new ImageGadget(mMarbleBorderScheme.GetTW(), 0, iTitleBottomY, 0));
        AddGadget(new ImageGadget(mMarbleBorderScheme.GetTS(), iInfoRightX, iAppHeight - iBorderHeight, 0));
        AddGadget(new ImageGadget(mMarbleBorderScheme.GetTE(), iAppWidth - iBorderWidth, iChatTopY, 0));

        // Draw the N edge.
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), iBorderWidth, 0, INFO_WIDTH, iBorderHeight, 1));
        // The top edge is drawn only above the info area and above the nav (x 732 in the example).
        // The stretch above the view belongs to mScrollN, and the joints between belong to the
        // corner rollovers.
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), iEastX + iBorderWidth, 0, NAV_WIDTH, iBorderHeight, 1));
        
        // Draw the W edge.
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetE(), 0, iBorderHeight, iBorderWidth, TITLE_HEIGHT, 1));
        // The left edge is split around the TW piece; the lower part starts at TITLE_HEIGHT plus
        // two borders (80) and runs 600-60-30 = 510 pixels, down to the SW corner.
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetE(), 0, TITLE_HEIGHT + (iBorderHeight << 1),
            iBorderWidth, iAppHeight - TITLE_HEIGHT - (iBorderHeight * 3), 1));

        // Draw the S edge.
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), iBorderWidth, iAppHeight - iBorderHeight,
            INFO_WIDTH, iBorderHeight, 1));    
        // The bottom edge to the right of TS starts at x 228 and is 800-208-30 = 562 wide in the
        // example.
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), INFO_WIDTH + (iBorderWidth << 1), iAppHeight - iBorderHeight,
            iAppWidth - INFO_WIDTH - (iBorderWidth * 3), iBorderHeight, 1));

        // Draw the E edge.
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetE(), iAppWidth - iBorderWidth, iBorderHeight,
            iBorderWidth, iAppHeight - CHAT_HEIGHT - (iBorderHeight * 3), 1));
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetE(), iAppWidth - iBorderWidth, iAppHeight - CHAT_HEIGHT - iBorderHeight,
            iBorderWidth, CHAT_HEIGHT, 1));
        // The divider between the info and chat areas, at x 218 in the example.
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetE(), INFO_WIDTH + iBorderWidth, iAppHeight - CHAT_HEIGHT - iBorderHeight,
            iBorderWidth, CHAT_HEIGHT, 1));

        // Draw the N edge under the title and above the chat area.
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), iBorderWidth, iTitleBottomY, INFO_WIDTH, iBorderHeight, 1));
        // The part of the border above the chat area that lies beside the nav; the part above the
        // view is mScrollS.
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), iAppWidth - NAV_WIDTH - iBorderWidth, iChatTopY, NAV_WIDTH, iBorderHeight, 1));
        
        // Add the rollovers.  Since we're using them only as borders, ignore clicks.
        RollOverGroup rollOverGroup = new RollOverGroup();

        // The corner rollovers sit where the view's border strips meet the cross borders. They
        // normally show a plain marble joint and switch to the scroller image under the mouse; in
        // the example they sit at (218,0), (722,0), (218,528) and (722,528).
        mScrollNW = new RollOverGadget(new ImageGadget(mMarbleBorderScheme.GetTN(), 0, 0, 0),
            new ImageGadget(mScrollerBorderScheme.GetNW(), 0, 0, 0), null, iInfoRightX, 0, 0, rollOverGroup);
            
        mScrollNE = new RollOverGadget(new ImageGadget(mMarbleBorderScheme.GetTN(), 0, 0, 0),
            new ImageGadget(mScrollerBorderScheme.GetNE(), 0, 0, 0), null, iEastX, 0, 0, rollOverGroup);

        mScrollSW = new RollOverGadget(new ImageGadget(mMarbleBorderScheme.GetTW(), 0, 0, 0),
            new ImageGadget(mScrollerBorderScheme.GetSW(), 0, 0, 0), null, iInfoRightX, iChatTopY, 0, rollOverGroup);
            
        mScrollSE = new RollOverGadget(new ImageGadget(mMarbleBorderScheme.GetTS(), 0, 0, 0),
            new ImageGadget(mScrollerBorderScheme.GetSE(), 0, 0, 0), null, iEastX, iChatTopY, 0, rollOverGroup);
                        
        // For the n-s-e-w scrollers, the rollover areas are the border pieces
        // along the sides of the view area.

        mScrollN = new RollOverGadget(new Wallpaper(mMarbleBorderScheme.GetN(), 0, 0, mViewRect.width, iBorderHeight, 0),
            new Wallpaper(mScrollerBorderScheme.GetN(), 0, 0, mViewRect.width, iBorderHeight, 0),
                null, iInfoRightX + iBorderWidth, 0, 1, rollOverGroup);

        mScrollS = new RollOverGadget(new Wallpaper(mMarbleBorderScheme.GetS(), 0, 0, mViewRect.width, iBorderHeight, 0),
            new Wallpaper(mScrollerBorderScheme.GetS(), 0, 0, mViewRect.width, iBorderHeight, 0),
                null, iInfoRightX + iBorderWidth, iChatTopY, 1, rollOverGroup);

        mScrollE = new RollOverGadget(new Wallpaper(mMarbleBorderScheme.GetE(), 0, 0, iBorderWidth, mViewRect.height, 0),
            new Wallpaper(mScrollerBorderScheme.GetE(), 0, 0, iBorderWidth, mViewRect.height, 0),
                null, iAppWidth - NAV_WIDTH - (iBorderWidth << 1), iBorderHeight,
                1, rollOverGroup);

        // The west strip runs past the border under the title, so its normal image is two W
        // wallpapers with a TE joint at mTitleRect.height, where that border meets it; its hover
        // image is one plain scroller strip.
        Collage westStrip = new Collage(0, 0, iBorderWidth, mViewRect.height, 0);
        westStrip.AddGadget(new Wallpaper(mMarbleBorderScheme.GetW(), 0, 0, iBorderWidth, mTitleRect.height, 0));
        westStrip.AddGadget(new Wallpaper(mMarbleBorderScheme.GetW(), 0, mTitleRect.height + iBorderHeight,
            iBorderWidth, mViewRect.height - mTitleRect.height - iBorderHeight, 0));
        westStrip.AddGadget(new ImageGadget(mMarbleBorderScheme.GetTE(), 0, mTitleRect.height, 0));

        mScrollW = new RollOverGadget(westStrip,
            new Wallpaper(mScrollerBorderScheme.GetW(), 0, 0, iBorderWidth, mViewRect.height, 0),
                null, mViewRect.x - iBorderWidth, mViewRect.y, 1, rollOverGroup);
        
        AddGadget(mScrollN);
        AddGadget(mScrollS);
        AddGadget(mScrollE);
        AddGadget(mScrollW);
        AddGadget(mScrollNE);
        AddGadget(mScrollNW);
        AddGadget(mScrollSE);
        AddGadget(mScrollSW);
        }
                                
    /**
     * CheckScroll runs before drawing so that a scroll step is included in this paint; scrolling
     * therefore advances once per repaint and has no timer of its own.
     */
    public void Paint(Graphics g, Rectangle rect, DirtyRectList dirtyRectList)
    {
        CheckScroll();
        super.Paint(g, rect, dirtyRectList);
    }

    public void Update(Graphics g, Rectangle rect, DirtyRectList dirtyRectList)
    {
        CheckScroll();
        super.Update(g, rect, dirtyRectList);
    }
    
    /**
     * Tests the strips in a fixed order and applies at most one step per call. The first strip
     * holding the mouse decides, even if its delay has not yet passed. A strip triggers only when
     * the mouse has stayed longer than SCROLL_DELAY: after entering at time 1000, a call at 1250
     * does nothing (250 is not greater) and a call at 1251 scrolls. Corner strips move along both
     * axes.
     */
    private void CheckScroll()
    {
        // See how long the mouse has been in.
        long lTime = GetGuiCanvas().GetTime();
        
        if(mCurrentSpyGlass != null)
        {
            if(mScrollN.IsMouseIn())
            {
                if(lTime - mScrollN.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveUp();
                    return;
                    }
                }
    
            else if(mScrollS.IsMouseIn())
            {
                if(lTime - mScrollS.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveDown();
                    return;
                    }
                }
    
            else if(mScrollW.IsMouseIn())
            {
                if(lTime - mScrollW.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveLeft();
                    return;
                    }
                }
    
            else if(mScrollE.IsMouseIn())
            {
                if(lTime - mScrollE.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveRight();
                    return;
                    }
                }
    
            else if(mScrollNW.IsMouseIn())
            {
                if(lTime - mScrollNW.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveUp();
                    mCurrentSpyGlass.MoveLeft();
                    return;
                    }
                }
    
            else if(mScrollSW.IsMouseIn())
            {
                if(lTime - mScrollSW.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveDown();
                    mCurrentSpyGlass.MoveLeft();
                    return;
                    }
                }
    
            else if(mScrollNE.IsMouseIn())
            {
                if(lTime - mScrollNE.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveUp();
                    mCurrentSpyGlass.MoveRight();
                    return;
                    }
                }
    
            else if(mScrollSE.IsMouseIn())
            {
                if(lTime - mScrollSE.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveDown();
                    mCurrentSpyGlass.MoveRight();
                    }
                }
                
            }
        }
    
    /**
     * Lays out the areas around border gaps, with the title above the info area on the left, the
     * view and nav across the top right, and the chat along the bottom right. For 800x600 the
     * rects are title (10,10,208,60), info (10,80,208,510), view (228,10,494,518), nav
     * (732,10,58,518) and chat (228,538,562,52).
     */
    private void CreateRects(
        int iWidth,
        int iHeight,
        int iTopBorder,
        int iLeftBorder,
        int iNavWidth,
        int iChatHeight,
        int iInfoWidth,
        int iTitleHeight)
    {
        // Create the nav area rect.
        mNavRect = new Rectangle(
            iWidth - iNavWidth - iLeftBorder,
            iTopBorder,
            iNavWidth,
            iHeight - iChatHeight - (iTopBorder * 3));

        // Create the info rect.
        mInfoRect = new Rectangle(
            iLeftBorder,
            iTitleHeight + (iTopBorder * 2),
            iInfoWidth,
            iHeight - iTitleHeight - (iTopBorder * 3));

        // Create the title rect.
        mTitleRect = new Rectangle(
            iLeftBorder,
            iTopBorder,
            iInfoWidth,
            iTitleHeight);

        // Create the chat rect.
        mChatRect = new Rectangle(
            iInfoWidth + (iLeftBorder * 2),
            iHeight - iChatHeight - iTopBorder,
            iWidth - iInfoWidth - (iLeftBorder * 3),
            iChatHeight);

        // Create the view rect.
        mViewRect = new Rectangle(
            iInfoWidth + (iLeftBorder * 2),
            iTopBorder,
            iWidth - iNavWidth - iInfoWidth - (iLeftBorder * 4),
            iHeight - iChatHeight - (iTopBorder * 3));
        }

    /**
     * Posts the message to chat and plays the sound only when one was loaded, so a missing clip
     * leaves messages silent.
     */
    public void SetMessage(String s)
    {
        mChatGadget.SetMessage(s);
                            
        // Play a sound.
        if(mMessageSound != null)
        {                  
            mMessageSound.play();
            }
        }
    
    /**
     * The map and troops pages are reset, while the balance sheet is pointed at the client's
     * current player.
     */
    public void Reset(Client client)
    {
        mMapGadget.Reset();
        mTroopsGadget.Reset();
        mBalanceSheet.SetPlayer(client.mPlayer);
        }
        
    public MapGadget GetMapGadget()
    {
        return mMapGadget;
        }

    public PagedGadget GetPagedGadget()
    {
        return mPagedGadget;
        }

    public GuiFont GetFont()
    {
        return mFont;
        }

    /**
     * A page of any other type has no spyglass, so mCurrentSpyGlass is cleared.
     */
    private void UpdateCurrentSpyGlass()
    {
        // A SpyGlass page, such as the wrapper AddPage builds for an oversized page, is scrolled
        // directly; a BattleGadget supplies its own mSpyGlass.
        Gadget gadget = mPagedGadget.GetCurrentGadget();

        // Try getting out a spyglass.
        if(gadget instanceof SpyGlass)
        {
            mCurrentSpyGlass = (SpyGlass)gadget;
            return;            
            }

        // Try getting out a battle spyglass.
        if(gadget instanceof BattleGadget)
        {
            mCurrentSpyGlass = ((BattleGadget)gadget).mSpyGlass;
            return;
            }

        mCurrentSpyGlass = null;
        }
        
    /**
     * Pages are switched by tag, which matches the page itself or any wrapper carrying its tag,
     * and the spyglass is then refreshed so edge scrolling follows the new page.
     */
    public void ShowTroops()
    {
        mPagedGadget.SetCurrentGadgetByTag(mTroopsGadget);
        UpdateCurrentSpyGlass();
        }
                
    public void ShowMap()
    {
        mPagedGadget.SetCurrentGadgetByTag(mMapGadget);
        UpdateCurrentSpyGlass();
        }

    public void ShowBalanceSheet()
    {
        mPagedGadget.SetCurrentGadgetByTag(mBalanceSheet);
        UpdateCurrentSpyGlass();
        }

    /**
     * Finds the page whose tag is the castle object itself.
     */
    public void ShowCastle(Castle castle)
    {
        mPagedGadget.SetCurrentGadgetByTag(castle);
        UpdateCurrentSpyGlass();
        }

    /**
     * Removes the page tagged with the castle. Falling back to ShowMap also refreshes
     * mCurrentSpyGlass, which would otherwise still refer to the removed page's spyglass.
     */
    public void RemoveCastle(Castle castle)
    {
        // Remove the gadget.
        mPagedGadget.RemoveGadgetByTag(castle);

        // Show the map if no page is current.
        if(mPagedGadget.GetCurrentGadget() == null)
        {
            ShowMap();
            }
        }

    /**
     * Removal goes by the gadget's tag, so passing either the original page or its wrapper removes
     * the same entry.
     */
    public void RemovePage(Gadget gadget)
    {
        mPagedGadget.RemoveGadgetByTag(gadget.GetTag());
        if(mPagedGadget.GetCurrentGadget() == null)
        {
            ShowMap();
            }
        }
        
    /**
     * With a 494x518 view, a 300x600 page gives deltas of -194 and 82, so it is wrapped in a
     * 494x600 Collage with umber wallpaper and placed at (97, 0). A page at least as large on both
     * axes is returned unchanged.
     */
    private Gadget PadPage(Gadget gadget)
    {
        int iXDelta = gadget.GetRect().width - miPagedWidth;
        int iYDelta = gadget.GetRect().height - miPagedHeight;

        // The page is at least as big as the view on both dimensions.
        // So let it be.
        if(iXDelta >= 0 && iYDelta >= 0)
        {
            return gadget;
            }

        // The page is smaller on some dimension.  We'll have to expand it.
        // Get the maximum width.
        int iWidth = Math.max(gadget.GetRect().width, miPagedWidth);
        int iHeight = Math.max(gadget.GetRect().height, miPagedHeight);

        // Pad it out.
        Collage padded = new Collage(0, 0, iWidth, iHeight, 0);

        // Set the tag.
        padded.SetTag(gadget.GetTag());

        // Put some wallpaper on there.
        padded.AddGadget(new Wallpaper2(0, 0, iWidth, iHeight, 0, mUmberScheme));
        padded.SetBorder(true, false);

        // Center the page.
        gadget.SetPosition(
            (iWidth - gadget.GetRect().width) >> 1,
            (iHeight - gadget.GetRect().height) >> 1);

        gadget.SetZOrder(1);
        
        padded.AddGadget(gadget);

        return padded;
        }

    /**
     * After padding, a page is never smaller than the view. It either matches the view exactly and
     * goes in directly, or it is larger on some axis and is shown through a view-sized SpyGlass.
     * Either way the new page becomes current.
     */
    public void AddPage(Gadget gadget)
    {
        // The position is reset so that PadPage and the SpyGlass see the page at the origin;
        // PadPage then recenters a padded page inside its wrapper.
        gadget.SetPosition(0, 0);

        // Pad the page.
        gadget = PadPage(gadget);

        // It fits the view exactly, so add it directly.
        if(gadget.GetRect().width == miPagedWidth && gadget.GetRect().height == miPagedHeight)
        {
            mPagedGadget.AddGadget(gadget);
            mPagedGadget.SetCurrentGadget(gadget);
            }

        // We can't add it, so create a spy glass.
        else
        {
            SpyGlass spyGlass = new SpyGlass(0, 0, miPagedWidth, miPagedHeight, 0, gadget, 0, 0);
            // The wrapper carries the page's tag so that the Show methods, RemovePage and F1 help
            // still find the page.
            spyGlass.SetTag(gadget.GetTag());
            spyGlass.SetDelta(32,32);
            mPagedGadget.AddGadget(spyGlass);
            mPagedGadget.SetCurrentGadget(spyGlass);
            }

        // Update the spyglass reference.
        UpdateCurrentSpyGlass();
        }

    /**
     * The battle builds its gadget at the paged area's size, which is the view size, so a gadget
     * built to that size is added without padding or a SpyGlass. If that gadget is a BattleGadget,
     * UpdateCurrentSpyGlass then uses its own mSpyGlass.
     */
    public void AddBattle(Battle battle)
    {
        // Create the gadget for the battle.
        battle.CreateGadget(GetPagedGadget().GetRect().width, GetPagedGadget().GetRect().height, mFont);

        // Add the page.
        AddPage(battle.GetGadget());
        }

    }
