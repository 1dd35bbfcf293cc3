/*
 * Models a block of sliding paper panels as a byte grid over the bounding box of its cells, and
 * derives each cell's displayed piece, passability and offered orders from that grid. Cells are
 * gathered with CanAddPoint and AddPoint, then Start builds the grid once the box is final; every
 * later call turns world coordinates into grid indices by subtracting miMinX and miMinY. A panel
 * spans two rows: the lower cell stores its orientation and the cell above shows its top. SlideUp
 * and SlideDown move a panel one diagonal step, pushing same-oriented panels in its path, and
 * Relinquish detaches a cell.
 */
package dravanor.ronin.terrain;

import dravanor.ronin.BattleNode;
import dravanor.ronin.order.Burn;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.SlideShojiDown;
import dravanor.ronin.order.SlideShojiUp;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.util.Vector;

/** Active terrain made of sliding shoji panels.
 */
public class Shoji extends ActiveTerrainElement
{
     /**
      * Indexed [x-miMinX][y-miMinY]; each entry is LEFT or RIGHT for a panel's lower cell, CLEAR
      * for an open cell of the shoji, or UNDEFINED for a box cell not belonging to it. Null until
      * Start runs.
      */
     byte mbMap[][];
     /**
      * Cells in the order added; Start reads them to seed the grid, and CanAddPoint and AddPoint
      * check whether any exist yet.
      */
     Vector mCells = new Vector();

     /**
      * Inclusive bounding box of the added cells in world coordinates, seeded by the first
      * AddPoint and widened by later ones.
      */
     int miMaxX;
     int miMinX;
     int miMaxY;
     int miMinY;

     /**
      * Largest allowed distance from an added point to the far edge of the current box, so when
      * every AddPoint follows a passing CanAddPoint the box spans at most 51 cells per axis.
      */
     private static final int MAX_SHOJI_SIZE = 50;

     /**
      * UP has LEFT's value and DOWN has RIGHT's, so an entry Start writes as LEFT or RIGHT is the
      * same entry the sliding and drawing code tests as UP or DOWN.
      */
     private static final byte UP = -1;
     private static final byte DOWN = 1;
     private static final byte LEFT = -1;
     private static final byte RIGHT = 1;
     private static final byte CLEAR = 0;

     /**
      * A character code kept apart from -1, 0 and 1, marking grid cells that are not part of this
      * shoji.
      */
     private static final byte UNDEFINED = (byte) 'U';
     private static final byte BLOCKED = (byte) 'V';

     /**
      * Display pieces shared by every Shoji: left and right tops, bottoms and crossings, plus the
      * open cell. Unmap hands these out, so their order lists are shared as well.
      */
     private static TerrainElement smRightTop=null;
     private static TerrainElement smRightBot;
     private static TerrainElement smLeftTop;
     private static TerrainElement smLeftBot;
     private static TerrainElement smRightCross;
     private static TerrainElement smLeftCross;
     private static TerrainElement smClear;

     /** Constructor
      */
     public Shoji( )
     {
        // Builds the shared pieces on the first construction only; all seven are assigned
        // together, so testing one of them is enough.
        if (smLeftTop==null)
        {
	        smLeftTop = new ShojiTerrainElement("ShojiLT");
	        smLeftBot = new ShojiTerrainElement("ShojiLB");
	        smLeftCross = new ShojiTerrainElement("ShojiLX");
	        smRightTop = new ShojiTerrainElement("ShojiRT");
	        smRightBot = new ShojiTerrainElement("ShojiRB");
	        smRightCross = new ShojiTerrainElement("ShojiRX");
	        smClear = new TerrainElement("Shoji0", TerrainElement.WALKABLE);
        }
     }

    /** CanAddPoint
     * @param x : int
     * @param y : int
     * @return boolean
     */
    public boolean CanAddPoint( int x, int y, TerrainElement te )
    {
        // An empty shoji accepts any point. Otherwise the point may lie at most MAX_SHOJI_SIZE
        // from the far edge on each axis: with miMinX = 10, x = 60 passes (50) and x = 61 fails
        // (51).
        if( mCells.size() !=0)
        {
            if( (x-miMinX)> MAX_SHOJI_SIZE)
                return false;
            if( (y-miMinY)> MAX_SHOJI_SIZE)
                return false;
            if( (miMaxX-x)> MAX_SHOJI_SIZE)
                return false;
            if( (miMaxY-y)> MAX_SHOJI_SIZE)
                return false;
        }
        return true;
    }

    /** AddPoint
     * @param x :int
     * @param y :int
     * @param te :TerrainElement
     */
    public void AddPoint( int x, int y, TerrainElement te )
    {
        // The size is read before adding so the first cell can seed all four bounds rather than be
        // compared against unset fields.
        int iSize = mCells.size();
        mCells.addElement( new ShojiCell(x,y,te) );
        if( iSize == 0)
        {
            miMaxX = x; miMinX = x;
            miMaxY = y; miMinY = y;
        }
        else
        {
            if( x>miMaxX) miMaxX = x;
            if( y>miMaxY) miMaxY = y;
            if( x<miMinX) miMinX = x;
            if( y<miMinY) miMinY = y;
        }
    }

    /** Start
     */
    public void Start( BattleNode node )
    {
        // Must run after the last AddPoint, since the grid is sized from the final box: x 5..7 and
        // y 3..6 give a 3 by 4 grid.
        int iW = miMaxX-miMinX+1;
        int iH = miMaxY-miMinY+1;

        mbMap = new byte[iW][iH];
        for( int i=0; i<iW; i++)
            for( int j=0; j<iH; j++)
            {
                // Box cells that no added cell covers stay UNDEFINED, which Unmap draws as open
                // and CanSlide treats as a wall.
                mbMap[i][j] = UNDEFINED;
            }
        for( int i=0; i<mCells.size(); i++)
        {
            ShojiCell sc = (ShojiCell)mCells.elementAt(i);
            String sName = sc.mTE.GetName();
            int iOrientation;
            // Only bottom and crossing pieces carry an orientation; tops and any other name become
            // CLEAR, because Unmap rebuilds a top from the panel below it.
            if( sName.equals("ShojiLB") || sName.equals("ShojiLX"))
                iOrientation = LEFT;
            else if( sName.equals("ShojiRB") || sName.equals("ShojiRX"))
                iOrientation = RIGHT;
            else
                iOrientation = CLEAR;
            // With the box starting at (5,3), a ShojiLB at (5,4) sets mbMap[0][1] to LEFT and a
            // ShojiLT at (5,3) sets mbMap[0][0] to CLEAR.
            mbMap[sc.miX-miMinX][sc.miY-miMinY] = (byte)iOrientation;
        }
        super.Start( node );
    }

    /** Unmap
     */
    private TerrainElement Unmap( int x, int y )
    {
        // bottom of the world check
        boolean bBottom=(y==miMaxY?true:false);

        // Picks the piece from this cell and the one below it; bBottom keeps the last row from
        // reading past the grid. Coordinates must lie inside the box.
        int xi=x-miMinX;
        int yi=y-miMinY;
        // An open cell above a panel's lower cell shows that panel's top; with no panel below it
        // falls through to the plain open piece.
        if( mbMap[xi][yi] == CLEAR)
        {
            if( !bBottom && mbMap[xi][yi+1] == UP)
                return smLeftTop;
            else if( !bBottom && mbMap[xi][yi+1] == DOWN)
                return smRightTop;
        }
        else if( mbMap[xi][yi] == UP)
        {
            // A left panel's lower cell resting on a right panel's lower cell also shows the right
            // panel's top, hence the crossing piece.
            if( !bBottom && mbMap[xi][yi+1] == DOWN)
                return smLeftCross;
            return smLeftBot;
        }
        else if( mbMap[xi][yi] == DOWN)
        {
            if( !bBottom && mbMap[xi][yi+1] == UP)
                return smRightCross;
            return smRightBot;
        }
        // Also reached for UNDEFINED cells.
        return smClear;
    }


    /** SlideUp
     * @param x : int
     * @param y : int
     */
    public void SlideUp( int x, int y )
    {
        // The given cell may be the panel's lower cell or its top; in the second case the panel
        // sits one row below, looked at only when that row exists. Slide itself stops at the box
        // edge or a blocked target.
        int xi=x-miMinX;
        int yi=y-miMinY;
        byte b = mbMap[xi][yi];
        if( b == UP || b == DOWN )
            Slide( UP, xi, yi, b);
        else if( yi<(miMaxY-miMinY))
        {
            b = mbMap[xi][yi+1];
            if( b == UP || b == DOWN )
                Slide( UP, xi, yi+1, b);
        }
    }

    /** SlideDown
     * @param x : int
     * @param y : int
     */
    public void SlideDown( int x, int y )
    {
        // Same lookup as SlideUp, moving the panel downward.
        int xi=x-miMinX;
        int yi=y-miMinY;
        byte b = mbMap[xi][yi];
        if( b == UP || b == DOWN )
        {
            Slide( DOWN, xi, yi, b);
        }
        else
        {
            if( yi<(miMaxY-miMinY))
            {
                b = mbMap[xi][yi+1];
                if( b == UP || b == DOWN )
                    Slide( DOWN, xi, yi+1, b);
            }
        }
    }

    /** CanSlide
     */
    private boolean CanSlide( int udDirection, int x, int y, int lrOrientation)
    {
            int x2, y2;

            // The panel moves one row and one column, the column shifting by orientation times
            // direction: a LEFT panel at (2,3) goes to (3,2) moving UP and to (1,4) moving DOWN.
            x2 = x + lrOrientation * udDirection; y2 = y + udDirection;
            // Row 0 is refused because the panel's top needs the row above its lower cell.
            if (y2<1 || y2 > miMaxY-miMinY)
                return false;
            if(x2 < 0 || x2 > miMaxX-miMinX)
                return false;

            // A same-oriented panel in the way must itself be able to move, so the whole chain is
            // checked; an opposite panel or an UNDEFINED target refuses the move.
            if( mbMap[x2][y2] == lrOrientation)
                return CanSlide( udDirection, x2, y2, lrOrientation);
            else if( mbMap[x2][y2] == CLEAR)
            {
            	// Moving up, the panel's top lands on the cell above the target.
            	if( y > 0 && udDirection == UP && mbMap[x2][y2 - 1] == UNDEFINED)
                {
                    ResourceManager.GetPrintStream().println("CS: Edge of the world!");
                    return false;
                }

                // Refuses the step when both cells beside the diagonal, the target column on the
                // current row and the current column on the target row, hold panels of the
                // opposite orientation; the prints only log which case applied.
                if(mbMap[x2][y]==-lrOrientation && mbMap[x][y2]==-lrOrientation)
                {
                    if(lrOrientation==LEFT)
                    {
                       ResourceManager.GetPrintStream().println("CS:  - orientation ==LEFT "+lrOrientation);
                    }
                    if(lrOrientation==RIGHT)
                    {
                       ResourceManager.GetPrintStream().println("CS:  - orientation ==RIGHT "+lrOrientation);
                    }
                    if(udDirection==UP)
                    {
                       ResourceManager.GetPrintStream().println("CS:  - Direction ==UP "+udDirection);
                    }
                    if(udDirection==DOWN)
                    {
                       ResourceManager.GetPrintStream().println("CS:  - Direction ==DOWN "+udDirection);
                    }
                    return false;
                }
                else
                    return true;
            }
            else return false;
    }

    /** Slide
     */
    private void Slide( int udDirection, int x, int y, int lrOrientation)
    {
            int x2, y2;

            // Uses CanSlide's target rule but tests only bounds and occupancy; the edge and
            // crossing tests run through CanSlide when GetPassiveOrders decides which slides to
            // offer.
            x2 = x + lrOrientation * udDirection; y2 = y + udDirection;
            if (y2<1 || y2 > miMaxY-miMinY)
                return;
            if(x2 < 0 || x2 > miMaxX-miMinX)
                return;

            // Pushes the blocking panel first; if that works the target is CLEAR and the move
            // below goes ahead.
            if( mbMap[x2][y2] == lrOrientation)
                Slide( udDirection, x2, y2, lrOrientation);
            if( mbMap[x2][y2] == CLEAR)
            {
                // Only the lower-cell entry moves; the top follows by itself because Unmap derives
                // it.
                mbMap[x2][y2] = (byte) lrOrientation;
                mbMap[x][y] = CLEAR;
            }
            else
                ResourceManager.GetPrintStream().println("Unknown trouble in SLIDE");
    }

    /** GetPassiveOrders
     * @param x : int
     * @param y : int
     */
    public OrderList GetPassiveOrders( int x, int y )
    {
        // Unmap returns one of the shared static pieces, so its order list is rebuilt here for
        // this cell and returned; the next call resolving to the same piece overwrites it.
        TerrainElement te = Unmap(x,y);
        int xi=x-miMinX;
        int yi=y-miMinY;
        if( mbMap[xi][yi] == UP || mbMap[xi][yi] == DOWN  )
        {
            te.GetPassiveOrderList().Empty();
	        te.AddPassiveOrder( new Burn( ));
            if( CanSlide( UP, xi, yi, mbMap[xi][yi]) )
                te.AddPassiveOrder( new SlideShojiUp( ));
            if( CanSlide( DOWN, xi, yi, mbMap[xi][yi]) )
                te.AddPassiveOrder( new SlideShojiDown( ));
        }
        else
        {
            // The post-increment compares the original row with the last row, then leaves yi on
            // the cell below, where a top cell's panel lives.
            if( (yi++)<(miMaxY-miMinY))
            {
                if( mbMap[xi][yi] == UP || mbMap[xi ][yi] == DOWN  )
                {
                    te.GetPassiveOrderList().Empty();
                    te.AddPassiveOrder( new Burn( ));
                    if( CanSlide( UP, xi, yi, mbMap[xi][yi]) )
                        te.AddPassiveOrder( new SlideShojiUp( ));
                    if( CanSlide( DOWN, xi, yi, mbMap[xi][yi]) )
                        te.AddPassiveOrder( new SlideShojiDown( ));
                }
            }
        }
        // For a cell with no panel in it or directly below it, the piece's list comes back
        // unchanged.
        return te.GetPassiveOrderList( );
    }

    /** HandleSimpleEvent
     * @param x : int
     * @param y : int
     * @param iCode : int
     */
    public void HandleSimpleEvent( int x, int y, int iCode)
    {
    }

    /** GetImage
     * @param x : int
     * @param y : int
     * @return Image
     */
    public Image GetImage( int x, int y )
    {
        // Images and passability are re-derived from the grid on each call, so they follow slides
        // with no extra bookkeeping.
        return Unmap(x,y).GetImage();
    }

    /** GetBlueImage
     * @param x : int
     * @param y : int
     * @return Image
     */
    public Image GetBlueImage( int x, int y )
    {
        return Unmap(x,y).GetBlueImage();
    }

    /** GetTraversalMask
     * @param x : int
     * @param y :int
     * @return int
     */
    public int GetTraversalMask( int x, int y )
    {
        return Unmap(x,y).GetTraversalMask();
    }

    /** Update
     * @param lNow : long
     * @return int
     */
    public int Update( long lNow )
    {
        return 2000;
    }

    /** Relinquish
     */
    public TerrainElement Relinquish( int x, int y )
    {
        // Detaching a panel's lower cell also retires the cell above it unless that cell holds a
        // panel of the other orientation: the upper cell turns UNDEFINED and its castle tile index
        // is set to 63 for a left panel or 62 for a right one.
        if( mbMap[x-miMinX][y-miMinY] == UP && y>miMinY && mbMap[x-miMinX][y-miMinY-1] != DOWN)
        {
            mbMap[x-miMinX][y-miMinY-1] = UNDEFINED;
            mBattleState.GetCastle().mTileMap.SetTileIndex( x, y-1, 63 );
        }
        if( mbMap[x-miMinX][y-miMinY] == DOWN && y>miMinY && mbMap[x-miMinX][y-miMinY-1] != UP)
        {
            mbMap[x-miMinX][y-miMinY-1] = UNDEFINED;
            mBattleState.GetCastle().mTileMap.SetTileIndex( x, y-1, 62 );
        }
        // The detached piece is named from Unmap before this cell turns UNDEFINED, after which
        // Unmap would give the open piece.
        ShojiTerrainElement ste = new ShojiTerrainElement( Unmap(x,y).GetName());
        mbMap[x-miMinX][y-miMinY]=UNDEFINED;
        return ste;
    }
}
