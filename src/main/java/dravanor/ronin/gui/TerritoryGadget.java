package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.ImageGadget;
import dravanor.util.ExceptionManager;
import dravanor.util.IntegerMapping;
import dravanor.util.ResourceManager;
import dravanor.util.SparseIntegerMapping;

import java.awt.Color;
import java.awt.Image;
import java.net.MalformedURLException;
import java.util.Random;

/**
 * Territory on the strategic map.
 */
public class TerritoryGadget extends Collage
{
	/**
	 * Map currently applied to the image; null means the unmodified image. Compared by reference
	 * in SetColorMap.
	 */
	private IntegerMapping	mColorMap;
	private Image			mBasicImage;
	private ImageGadget		mImageGadget;

	private String			mImageName;

	private static Random	smRandom	= new Random ();

	/**
	 * Grey tones used as keys of every color map; each is replaced by the like-numbered color of
	 * the chosen side.
	 */
	private static final Color	SOURCE_COLOR1	= new Color (64, 64, 64);
	private static final Color	SOURCE_COLOR2	= new Color (128, 128, 128);
	private static final Color	SOURCE_COLOR3	= new Color (192, 192, 192);
	
	private static final Color	ENEMY_COLOR1	= new Color (140, 51, 16);
	private static final Color	ENEMY_COLOR2	= new Color (232, 64, 0);
	private static final Color	ENEMY_COLOR3	= new Color (255, 121, 94);	

	private static final Color	DEFAULT_COLOR1	= new Color (0, 100, 0);
	private static final Color	DEFAULT_COLOR2	= new Color (0, 150, 0);
	private static final Color	DEFAULT_COLOR3	= new Color (0, 200, 0);

	private static final Color	FRIEND_COLOR1	= new Color (166, 149, 0);
	private static final Color	FRIEND_COLOR2	= new Color (255, 230, 0);
	private static final Color	FRIEND_COLOR3	= new Color (255, 239, 92);	

	/**
	 * Constructor.
	 * 
	 * @param		imageName		name of image to display
	 * @param		x				collage x in parent.
	 * @param		y				collage y in parent.
	 * @param		z				collage z in parent.
	 */
	public TerritoryGadget (String imageName, int x, int y, int z)
	{
		super (x, y, z);

		mImageName = imageName;

		try
		{
			mBasicImage = ResourceManager.GetRM ().GetImage (imageName, true);

			mImageGadget = new ImageGadget (mBasicImage, 0, 0, 0);
			AddGadget (mImageGadget);
		}
		catch (MalformedURLException e)
		{
			ExceptionManager.HandleException (e);
		}

		// for now, just set the default color map.

		UseDefaultColorMap ();
	}


	/*
	 * Set to the default color map.
	 */
	public void UseDefaultColorMap ()
	{
		SetColorMap (CreateDefaultColorMap ());
	}


	/*
	 * Set to the friend color map.
	 */
	public void UseFriendColorMap ()
	{
		SetColorMap (CreateFriendColorMap ());
	}
	

	/*
	 * Set to the enemy color map.
	 */
	public void UseEnemyColorMap ()
	{
		SetColorMap (CreateEnemyColorMap ());
	}
	
	
	/*
	 * Set the Image.
	 */
	private void SetColorMap (IntegerMapping colorMap)
	{
		// Reference check only: each Use*ColorMap call builds a new map, so it always remaps
		// again; only a repeated null is skipped.
		if (colorMap != mColorMap)
		{
			if (colorMap == null)
			{
				mImageGadget.SetImage (mBasicImage);
			}
			else
			{
				try
				{
					mImageGadget.SetImage (ResourceManager.GetRM ().
							GetRemappedImage (mImageName, colorMap));
				}
				catch (MalformedURLException e)
				{
					ExceptionManager.HandleException (e);
				}
			}
			// Recorded even when the remap throws, so a retry with the same map object is then
			// skipped.
			mColorMap = colorMap;
		}
	}


	/*
	 * Create the default color map.
	 */
	private static IntegerMapping CreateDefaultColorMap ()
	{
		SparseIntegerMapping colorMap = new SparseIntegerMapping ();

		float		coeff;		// color variation coefficient

		// create a random variation factor between 0.75 and 1.25

		coeff = 0.75f + 0.5f * smRandom.nextFloat ();

		// One coefficient per map, shared by all three shades so they keep their relative
		// brightness; nextFloat is in 0..1, giving 0.75 up to just under 1.25.
		colorMap.AddMapping (GetRGB (SOURCE_COLOR1), GetRGBx (DEFAULT_COLOR1, coeff));
		colorMap.AddMapping (GetRGB (SOURCE_COLOR2), GetRGBx (DEFAULT_COLOR2, coeff));
		colorMap.AddMapping (GetRGB (SOURCE_COLOR3), GetRGBx (DEFAULT_COLOR3, coeff));

		return colorMap;
	}


	/*
	 * Create the friend color map.
	 */
	private static IntegerMapping CreateFriendColorMap ()
	{
		SparseIntegerMapping colorMap = new SparseIntegerMapping ();

		float		coeff;		// color variation coefficient

		// create a random variation factor between 0.75 and 1.25

		coeff = 0.75f + 0.5f * smRandom.nextFloat ();

		colorMap.AddMapping (GetRGB (SOURCE_COLOR1), GetRGBx (FRIEND_COLOR1, coeff));
		colorMap.AddMapping (GetRGB (SOURCE_COLOR2), GetRGBx (FRIEND_COLOR2, coeff));
		colorMap.AddMapping (GetRGB (SOURCE_COLOR3), GetRGBx (FRIEND_COLOR3, coeff));

		return colorMap;	
	}
	

	/*
	 * Create the enemy color map.
	 */
	private static IntegerMapping CreateEnemyColorMap ()
	{
		SparseIntegerMapping colorMap = new SparseIntegerMapping ();

		float		coeff;		// color variation coefficient

		// create a random variation factor between 0.75 and 1.25

		coeff = 0.75f + 0.5f * smRandom.nextFloat ();

		colorMap.AddMapping (GetRGB (SOURCE_COLOR1), GetRGBx (ENEMY_COLOR1, coeff));
		colorMap.AddMapping (GetRGB (SOURCE_COLOR2), GetRGBx (ENEMY_COLOR2, coeff));
		colorMap.AddMapping (GetRGB (SOURCE_COLOR3), GetRGBx (ENEMY_COLOR3, coeff));

		return colorMap;	
	}

	
	/*
	 * Get raw rgb from a Color.
	 */
	private static int GetRGB (Color color)
	{
		// Alpha is masked off so keys hold RGB only, e.g. Color(64,64,64).getRGB() is 0xFF404040
		// and becomes 0x404040.
		return color.getRGB () & (0x00ffffff);
	}


	/*
	 * Get color with random variation.
	 */
	private static int GetRGBx (Color color, float variationCoeff)
	{
		// Same mask as GetRGB, so mapped values also carry no alpha.
		return RandomColor (color, variationCoeff).getRGB () & 0x00ffffff;		
	}


	/*
	 * Return a variation of a color, with each of
	 * the r,g,b values clamped to 0..255.
	 * 
	 * @param	color			color to vary
	 * @param	variationCoeff	coefficient of variation
	 */
	private static Color RandomColor (Color color, float variationCoeff)
	{
		int		r;
		int		g;
		int		b;

		r = Shade (color.getRed (), variationCoeff);
		g = Shade (color.getGreen (), variationCoeff);
		b = Shade (color.getBlue (), variationCoeff);

		return new Color (r, g, b);
	}


	private static int Shade (int prim, float coeff)
	{
		// Truncates, then clamps: 232 * 1.25 = 290 becomes 255, and 140 * 0.75 = 105. Below zero
		// is only possible with a negative coeff, which the callers here never pass.
		prim = (int) (prim * coeff);

		if (prim < 0)
			prim = 0;
		if (prim > 255)
			prim = 255;

		return prim;
	}
}
