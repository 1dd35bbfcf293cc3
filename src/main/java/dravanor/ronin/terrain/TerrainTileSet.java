/*
 * Builds the castle tile set in a fixed order. Each Add, AddEdges or AddAquaduct call appends the
 * next index, so a tile's number is its position in this constructor. Map data, the fire-rubble
 * constants and the Shoji indices all depend on that order, so inserting or removing a tile shifts
 * every later index.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;

/**
 * The 32x32 tiles a castle map indexes. Every tile is a TerrainElement. 0 grass and 14 water are
 * turned into their variants 17, 18 and 15, 16 by Castle.CreateTileMap, 2 to 13 are the walls
 * Castle.Get blocks sight with, and Shoji.Relinquish writes 62 and 63.
 */
public class TerrainTileSet extends TileSet
{
    /**
     * The static tiles a fire leaves behind (BurnableTerrainElement.GetBurntIndex).
     */
    public static final int PAVILION_RUBBLE = 138;
    /**
     * Each constant must equal the index of its named tile below: 138 is pavilionrubble0, 139 is
     * blackstones and 141 is ShojiBurnt.
     */
    public static final int BLACK_STONES = 139;
    public static final int SHOJI_BURNT = 141;

    /**
     * Suffix order of the twelve edge and corner pieces, the slot order of DirectTerrain.
     */
    private static final String[] smEdges = { "n", "e", "s", "w", "ne", "nw", "se", "sw",
                                              "ine", "inw", "ise", "isw" };

    /**
     * These are short aliases for the TerrainElement mask bits. A tile may combine them, and a
     * mask of 0 sets no bit.
     */
    private static final int WALK = TerrainElement.WALKABLE;
    private static final int SWIM = TerrainElement.SWIMABLE;
    private static final int CLIMB = TerrainElement.CLIMBABLE;

    public TerrainTileSet()
    {
        super( 32, 32 );

        Add( "Grass0", WALK );                      // 0
        Add( "Grass", WALK );                       // 1
        // Adds twelve tiles in smEdges order, so Walln is 2 and Wallisw is 13.
        AddEdges( "Wall", CLIMB );                  // 2 - 13
        Add( "Water0", SWIM );                      // 14
        Add( "Water1", SWIM );                      // 15
        Add( "Water2", SWIM );                      // 16
        Add( "Grass1", WALK );                      // 17
        Add( "Grass2", WALK );                      // 18
        Add( "Path", WALK );                        // 19
        Add( "Sand", WALK );                        // 20
        Add( "trigger", WALK );                     // 21
        AddEdges( "sand", WALK );                   // 22 - 33
        // The water edges set both the WALK and SWIM bits, unlike the SWIM-only water tiles 14 to
        // 16.
        AddEdges( "water", WALK | SWIM );           // 34 - 45
        Add( "waterlilly", SWIM );                  // 46
        Add( "waterwithkoi", SWIM );                // 47
        Add( "footbridge00", WALK );                // 48
        Add( "footbridge01", WALK );                // 49
        Add( "footbridge10", WALK );                // 50
        Add( "footbridge11", WALK );                // 51
        Add( "footbridge20", WALK );                // 52
        Add( "footbridge21", WALK );                // 53
        Add( "wooddeck", WALK );                    // 54
        Add( "tree1", 0 );                          // 55
        Add( "woodwall", CLIMB );                   // 56
        Add( "darkbrickne", 0 );                    // 57
        Add( "darkbricknw", 0 );                    // 58
        Add( "darkbrickse", 0 );                    // 59
        Add( "darkbricksw", 0 );                    // 60
        Add( "culvert", SWIM );                     // 61
        // These are ShojiTerrainElement objects, and the same names reappear at 107 and 104 as
        // Shoji.class tiles.
        AddTile( new ShojiTerrainElement( "ShojiRT" ) );   // 62
        AddTile( new ShojiTerrainElement( "ShojiLT" ) );   // 63
        Add( "culvertn", SWIM );                    // 64
        Add( "culverts", SWIM );                    // 65

        // The same six suffixes serve both stair runs, so each run spans six indices.
        String[] stairs = { "n", "s", "ne", "nw", "se", "sw" };
        for( int i = 0; i < stairs.length; i++ )
            Add( "stairnorth" + stairs[i], WALK );  // 66 - 71
        for( int i = 0; i < stairs.length; i++ )
            Add( "stairsouth" + stairs[i], WALK );  // 72 - 77

        String[] keep = { "nwt", "net", "nwm", "nem", "nwb", "neb", "swt", "set", "swm", "sem",
                          "swb", "seb", "wm", "wx", "wb", "eb", "ex", "em" };
        for( int i = 0; i < keep.length; i++ )
            Add( "keep" + keep[i], 0 );             // 78 - 95

        String[] gate = { "nw", "nnw", "nne", "ne", "sw", "ssw", "sse", "se" };
        // Built with Door.class, unlike the plain tiles, which take only a name and a mask.
        for( int i = 0; i < gate.length; i++ )
            AddTile( new TerrainElement( "gate" + gate[i], Door.class ) );   // 96 - 103

        String[] shoji = { "LT", "LB", "LX", "RT", "RB", "RX", "0" };
        for( int i = 0; i < shoji.length; i++ )
            AddTile( new TerrainElement( "Shoji" + shoji[i], Shoji.class ) );   // 104 - 110

        // These are the first names of Aquaduct's break and dry pairs, and Aquaduct swaps tiles by
        // looking names up in this set.
        AddAquaduct( "aquaduct", 0 );                       // 111
        AddAquaduct( "aquaductwithlegs", WALK );            // 112
        AddAquaduct( "aquaductemergesfromwalls", CLIMB );   // 113
        AddAquaduct( "aquaductcrosseswalls", CLIMB );       // 114
        AddAquaduct( "aquaductspout", 0 );                  // 115
        AddAquaduct( "aquaductspoutbottom", SWIM );         // 116
        AddAquaduct( "aquaductpuddle", WALK | SWIM );       // 117
        // These are the targets of those pairs. Aquaduct.Map finds them by name and leaves a tile
        // unchanged if its target is missing, so renaming one stops the break or the drying.
        Add( "aquaductbroken", WALK );              // 118
        Add( "aquaductdebris", WALK );              // 119
        Add( "aquaductbrokendry", WALK );           // 120
        Add( "aquaductdebrisdry", WALK );           // 121
        Add( "aquaductspoutdry", 0 );               // 122

        // This call must add exactly fourteen tiles, or pavilionrubble0 no longer lands on
        // PAVILION_RUBBLE.
        PavilionTerrainElement.AddTiles( this );    // 123 - 136
        AddTile( new DryGrassTerrainElement() );    // 137
        Add( "pavilionrubble0", WALK );             // 138
        Add( "blackstones", WALK );                 // 139
        Add( "blackstoneswithrocks", WALK );        // 140
        // This is the last tile, 141, and BurnableTerrainElement.GetBurntIndex sends any name
        // starting with Shoji here.
        Add( "ShojiBurnt", WALK );                  // 141
    }

    private void Add( String sName, int iMask )
    {
        AddTile( new TerrainElement( sName, iMask ) );
    }

    private void AddEdges( String sName, int iMask )
    {
        // For example, AddEdges("sand", WALK) adds sandn through sandisw at indices 22 to 33.
        for( int i = 0; i < smEdges.length; i++ )
            Add( sName + smEdges[i], iMask );
    }

    private void AddAquaduct( String sName, int iMask )
    {
        // Unlike Add, this gives an explicit image path of the form Tiles/<name>.gif, for example
        // Tiles/aquaduct.gif.
        AddTile( new TerrainElement( sName, "Tiles/" + sName + ".gif", iMask, Aquaduct.class ) );
    }
}
