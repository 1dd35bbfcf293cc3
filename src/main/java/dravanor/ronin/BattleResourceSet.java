/*
 * Builds the fixed list of images and sounds a battle needs, each named by its path. The
 * constructor registers character sprites, map tiles and sounds, then prints every registered
 * name. Three private helpers turn short names into full paths. AddCharacterImages expands a
 * character prefix into its sprite files, AddTile maps one name to one tile image, and AddTiles
 * expands a base name into a family of edge variants.
 */
package dravanor.ronin;

import dravanor.util.ResourceManager;
import dravanor.util.ResourceRecord;
import dravanor.util.ResourceSet;

import java.util.Enumeration;

public class BattleResourceSet
  extends ResourceSet {
  
  /**
   * Registration happens once, in this order. Nothing is added after the logging loop at the end,
   * so the printed list is the whole set.
   */
  public BattleResourceSet() {
    // Add all of the images for the characters
    AddCharacterImages("Arch");
    AddCharacterImages("Daim");
    AddCharacterImages("Guar");
    AddCharacterImages("Ninj");
    AddCharacterImages("Samu");
    AddCharacterImages("Scou");
    // These two sprites fall outside the fifteen-suffix pattern of AddCharacterImages, so they are
    // added by full path.
    AddImage("Chars/scouswim1.gif");
    AddImage("Chars/ninjclimb1.gif");
    
    // Tiles
    AddTile("Cursor");
    AddTile("Grass");
    AddTile("Grass0");
    AddTile("Grass1");
    AddTile("Grass2");
    AddTile("Path");
    AddTile("Sand");
    AddTile("Spotlite");
    AddTile("Water0");
    AddTile("Water1");
    AddTile("Water2");
    AddTile("trigger");
    
    // Each name becomes one image: "stairnorthn" gives "Tiles/stairnorthn.gif". Case is kept as
    // written, so "Cursor" and "trigger" keep their own capitals.
    AddTile("stairnorthn");
    AddTile("stairnorths");
    AddTile("stairnorthne");
    AddTile("stairnorthnw");
    AddTile("stairnorthse");
    AddTile("stairnorthsw");
    AddTile("stairsouthn");
    AddTile("stairsouths");
    AddTile("stairsouthne");
    AddTile("stairsouthnw");
    AddTile("stairsouthse");
    AddTile("stairsouthsw");
		
    AddTile("shojilt");
    AddTile("shojilb");
    AddTile("shojilx");
    AddTile("shojirt");
    AddTile("shojirb");
    AddTile("shojirx");
    AddTile("shoji0");
    // Names that differ only by a trailing f0, f1 or f2 are separate files. Each one is listed by
    // hand.
    AddTile("shojilbf0");
    AddTile("shojilbf1");
    AddTile("shojilbf2");
    AddTile("shojiltf0");
    AddTile("shojiltf1");
    AddTile("shojiltf2");
    AddTile("shojilxf0");
    AddTile("shojilxf1");
    AddTile("shojilxf2");
    AddTile("shojirtf0");
    AddTile("shojirtf1");
    AddTile("shojirtf2");
    AddTile("shojirbf0");
    AddTile("shojirbf1");
    AddTile("shojirbf2");
    AddTile("shojirxf0");
    AddTile("shojirxf1");
    AddTile("shojirxf2");
    AddTile("shojiburnt");
    
    AddTile("pavilionrubble0");
    AddTile("blackstones");
    AddTile("blackstoneswithrocks");
    
    AddTile("aquaductdebris");
    AddTile("aquaductbroken");
    
    AddTile("aquaductdebrisdry");
    AddTile("aquaductbrokendry");
    AddTile("aquaductspoutdry");
    
    AddTile("aquaduct");
    AddTile("aquaductwithlegs");
    AddTile("aquaductemergesfromwalls");
    AddTile("aquaductcrosseswalls");
    AddTile("aquaductspout");
    
    AddTile("wooddeck");
    AddTile("tree1");
    AddTile("aquaductspoutbottom");
    AddTile("waterlilly");
    AddTile("waterwithkoi");
    
    AddTile("footbridge00");
    AddTile("pavilionf0");
    AddTile("pavilionf1");
    AddTile("pavilionf2");
    AddTile("footbridge01");
    AddTile("footbridge10");
    AddTile("footbridge11");
    AddTile("footbridge20");
    AddTile("footbridge21");
    AddTile("aquaductpuddle");
    
    AddTile("darkbrickne");
    AddTile("darkbricknw");
    AddTile("darkbrickse");
    AddTile("darkbricksw");
    AddTile("culvert");
    AddTile("culvertn");
    AddTile("culverts");
    AddTile("drygrass");
    
    AddTile("pavilionfloorf0");
    AddTile("pavilionfloorf1");
    AddTile("pavilionfloorf2");
    
    // gate
    AddTile("gatenw");
    AddTile("gatennw");
    AddTile("gatenne");
    AddTile("gatene");
    AddTile("gatesw");
    AddTile("gatessw");
    AddTile("gatesse");
    AddTile("gatese");
    AddTile("gatemidnw");
    AddTile("gatemidnnw");
    AddTile("gatemidnne");
    AddTile("gatemidne");
    AddTile("gatemidsw");
    AddTile("gatemidssw");
    AddTile("gatemidsse");
    AddTile("gatemidse");
    AddTile("gateopennw");
    AddTile("gateopennnw");
    AddTile("gateopennne");
    AddTile("gateopenne");
    AddTile("gateopensw");
    AddTile("gateopenssw");
    AddTile("gateopensse");
    AddTile("gateopense");
    
    // keep
    AddTile("keepnwt");
    AddTile("keepnet");
    AddTile("keepnwm");
    AddTile("keepnem");
    AddTile("keepnwb");
    AddTile("keepneb");
    AddTile("keepswt");
    AddTile("keepset");
    AddTile("keepswm");
    AddTile("keepsem");
    AddTile("keepswb");
    AddTile("keepseb");
    AddTile("keepwm");
    AddTile("keepwx");
    AddTile("keepwb");
    AddTile("keepeb");
    AddTile("keepex");
    AddTile("keepem");
    
    // pavilion
    AddTile("pavilionnw");
    AddTile("pavilionsf0");
    AddTile("pavilionsf1");
    AddTile("pavilionsbf0");
    AddTile("pavilionsbf1");
    AddTile("pavilionwf0");
    AddTile("pavilionwf1");
    AddTile("pavilionne");
    AddTile("pavilionw");
    AddTile("pavilione");
    AddTile("pavilionsw");
    AddTile("pavilionse");
    AddTile("pavilionswb");
    AddTile("pavilionseb");
    AddTile("pavilionn");
    AddTile("pavilionfloor");
    AddTile("pavilions");
    AddTile("paviliondoor");
    AddTile("pavilionsb");
    AddTile("paviliondoorb");
    
    AddTile("woodwall");
    
    // Each call adds twelve images. "Wall" gives Tiles/Walle.gif, Tiles/Wallinw.gif,
    // Tiles/Wallsw.gif and nine more.
    AddTiles("sand");
    AddTiles("Wall");
    AddTiles("water");
    
    // Sounds
    AddSound("Sound/arrow.au");
    AddSound("Sound/grouphai.au");
    AddSound("Sound/hai.au");
    AddSound("Sound/sword.au");
    AddSound("Sound/win.au");
    AddSound("Sound/yell.au");
    
    // The records come back as ResourceRecord. Each name is printed with a "BRS: " prefix to
    // ResourceManager's print stream.
    Enumeration en = GetEnumeration();
    while( en.hasMoreElements()) {
      ResourceRecord record = (ResourceRecord) en.nextElement();
      ResourceManager.GetPrintStream().println("BRS: " + record.mName);
    }
  }
  
  // Generate the names of the images for a character template given the name
  // of it.
  private void AddCharacterImages( String name) {
    // Each name gives fifteen files of the form "Chars/" + name + suffix + ".gif". "Arch" gives
    // Chars/ArchDA1.gif through Chars/ArchWS2.gif. The six calls in the constructor add 90
    // sprites.
    AddImage("Chars/" + name + "DA1.gif");
    AddImage("Chars/" + name + "DB1.gif");
    AddImage("Chars/" + name + "FE1.gif");
    AddImage("Chars/" + name + "FE2.gif");
    AddImage("Chars/" + name + "FN1.gif");
    AddImage("Chars/" + name + "FN2.gif");
    AddImage("Chars/" + name + "FS1.gif");
    AddImage("Chars/" + name + "FS2.gif");
    AddImage("Chars/" + name + "P1.gif");
    AddImage("Chars/" + name + "WE1.gif");
    AddImage("Chars/" + name + "WE2.gif");
    AddImage("Chars/" + name + "WN1.gif");
    AddImage("Chars/" + name + "WN2.gif");
    AddImage("Chars/" + name + "WS1.gif");
    AddImage("Chars/" + name + "WS2.gif");
  }
  
  private void AddTile(String name)
  {
    // The tile name is wrapped as "Tiles/" + name + ".gif", for example "Grass" becomes
    // "Tiles/Grass.gif".
    AddImage("Tiles/" + name + ".gif");
  }
  
  // Adds the edge and inside-corner variants of a tile set
  private void AddTiles(String name)
  {
    // The suffixes run e, ine, inw, ise, isw, n, ne, nw, s, se, sw, w, and each is joined straight
    // onto the base name. "sand" gives Tiles/sande.gif and Tiles/sandine.gif.
    AddImage("Tiles/" + name + "e.gif");
    AddImage("Tiles/" + name + "ine.gif");
    AddImage("Tiles/" + name + "inw.gif");
    AddImage("Tiles/" + name + "ise.gif");
    AddImage("Tiles/" + name + "isw.gif");
    AddImage("Tiles/" + name + "n.gif");
    AddImage("Tiles/" + name + "ne.gif");
    AddImage("Tiles/" + name + "nw.gif");
    AddImage("Tiles/" + name + "s.gif");
    AddImage("Tiles/" + name + "se.gif");
    AddImage("Tiles/" + name + "sw.gif");
    AddImage("Tiles/" + name + "w.gif");
  }
}
