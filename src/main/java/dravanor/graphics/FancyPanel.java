package dravanor.graphics;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.net.MalformedURLException;

/**
 * A wallpapered panel. Nested FancyPanels without their own paper alternate between two shared
 * default papers, so each level differs from its parent.
 */
public class FancyPanel extends Panel
{
  // Constants.
  public static final int paper0 = 0, paper1 = 1;

  private final static Color DEF_BORDER_COLOR = new Color(176, 112,  51);
  private final static String DEF_PAPER0_PATH = "Ui/Wallpaper/tan.jpg";
  private final static String DEF_PAPER1_PATH = "Ui/Wallpaper/brown.jpg";

  // Member variables.
  private static Image      mPaper0, mPaper1;  // Default wallpapers.
  private Image             mPaper;  // Own paper, if any.
  /**
   * FancyLabel reads this to match its background. It stays null until addNotify for panels
   * without their own paper.
   */
  public Image              mCurrentPaper;
  private boolean           mbUsingOwnPaper = false;
  /** If not using own paper, is using mPaper0. */
  private boolean           mbUsingPaper0 = true;
  private boolean           mbHasBorder = false; // Default is no border.
  private boolean           mbRaised = true;  // Defaults to raised.
  private Color             mBorderColor = DEF_BORDER_COLOR;

  //-- Constructors --------------------------------------------------------

  public FancyPanel()
  {
    // Default.

    LoadDefPaper();
  }

  public FancyPanel(String paperPath)
  {
    // Use own wallpaper.

    mbUsingOwnPaper = true;
    // The static default papers are loaded here too, since child panels fall back to them.
    LoadDefPaper();
    LoadOwnPaper(paperPath);
    mCurrentPaper = mPaper;
  }

  public FancyPanel(boolean bRaised)
  {
    // Default.  With border.

    LoadDefPaper();
    mbHasBorder = true;
    mbRaised = bRaised;
  }

  public FancyPanel(String paperPath, boolean bRaised)
  {
    // Use own wallpaper.  With border.

    this(paperPath);
    mbHasBorder = true;
    mbRaised = bRaised;
  }

  //-- Overrides -----------------------------------------------------------

  public void addNotify()
  {
    super.addNotify();

    // Don't do anything if we are using our own paper.
    if (mbUsingOwnPaper)
      return;

    // If we have a parent and they are a FancyPanel, then they will tell us
    // whether to use paper0 or paper1.
    if (getParent() != null && getParent() instanceof FancyPanel)
      UpdateFromParent((FancyPanel)getParent());
    
    // Otherwise default to paper0.
    else  // No parent or parent is not a FancyPanel.
    {
      mbUsingPaper0 = true;
      mCurrentPaper = mPaper0;
    }

    // Tell our children whether to use paper0 or paper1
    // (except if they are using their own).
    Component[] children = getComponents();
    // Children's addNotify already ran inside super.addNotify, before this panel picked its paper,
    // so they are set again here.
    for (int i = 0; i < children.length; i++)
    {
      // We don't care if children are not FancyPanels.
      if (children[i] instanceof FancyPanel)
      {
        FancyPanel child = (FancyPanel)children[i];
        child.UpdateFromParent(this);
      }
    }
  }

  /**
   * Takes the opposite default paper from the parent. A parent with its own paper gives the child
   * paper0.
   */
  private void UpdateFromParent(FancyPanel parent)
  {
    // Don't do anything if we are using our own paper.
    if (mbUsingOwnPaper)
      return;

    // Alternate with the parent's paper; a parent using its own paper
    // makes us use paper0.
    if (parent.mbUsingOwnPaper)
    {
      mbUsingPaper0 = true;
      mCurrentPaper = mPaper0;
    }
    else if (parent.mbUsingPaper0)
    {
      mbUsingPaper0 = false;
      mCurrentPaper = mPaper1;
    }
    else  // Parent is using paper1.
    {
      mbUsingPaper0 = true;
      mCurrentPaper = mPaper0;
    }

    // Our children took their paper from our old one, so tell them again.
    Component[] children = getComponents();
    for (int i = 0; i < children.length; i++)
      if (children[i] instanceof FancyPanel)
        ((FancyPanel)children[i]).UpdateFromParent(this);
  }

  private void LoadOwnPaper(String paperPath)
  {
    // A malformed path is reported and leaves mPaper null, so paint draws no wallpaper.
    try
    {
      mPaper = ResourceManager.GetRM().GetImage(paperPath, true);
    }
    catch (MalformedURLException e)
    {
      ExceptionManager.HandleException(e);
    }
  }

  /**
   * The default papers are static and shared. Loading repeats only while either is still null.
   */
  private void LoadDefPaper()
  {
    // Don't do it if we already have it.
    if (mPaper0 != null && mPaper1 != null)
      return;

    try
    {
      mPaper0 = ResourceManager.GetRM().GetImage(DEF_PAPER0_PATH, true);
      mPaper1 = ResourceManager.GetRM().GetImage(DEF_PAPER1_PATH, true);
    }
    catch (MalformedURLException e)
    {
      ExceptionManager.HandleException(e);
    }
  }

  public void update(Graphics g)  // Prevent flashing
  {
    paint(g);
  }

  public void paint(Graphics g)
  {
    Dimension size = size();

    // Tile our background.
    if (mCurrentPaper != null)  // Did we load wallpaper ok?
    {
      FancyGraphics fg = new FancyGraphics(g);
      fg.TileImage(mCurrentPaper, 0, 0, size.width, size.height);
    }

    // Add a border, if we need to.
    if (mbHasBorder)
    {
      Color oldColor = g.getColor();
      g.setColor(mBorderColor);
      // Width and height minus one keep the right and bottom edges inside the panel.
      g.draw3DRect(0, 0, size.width - 1, size.height - 1, mbRaised);
      g.setColor(oldColor);
    }
  }

  //-- Methods -------------------------------------------------------------

  public boolean HasBorder()  { return mbHasBorder; }
  /**
   * Returns the raised flag even when no border is shown.
   */
  public boolean GetBorder()  { return mbRaised; }  // true is Raised.
  public Color   GetBorderColor() { return mBorderColor; }
  public void    SetBorderColor(Color c) { mBorderColor = c; }
  public void    NoBorder()   { mbHasBorder = false; }
  public void    SetBorder(boolean raised)
  {
    mbHasBorder = true;  // Turns the border on.
    mbRaised = raised;
  }
  public boolean UsingOwnPaper()  { return mbUsingOwnPaper; }
  public boolean UsingPaper0()    { return mbUsingPaper0; }
}
