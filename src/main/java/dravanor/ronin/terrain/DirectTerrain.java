/*
 * Groups tiles whose names share a prefix up to and including the first underscore, such as
 * "wall_n" and "wall_co", and maps each direction suffix to a tile index in a 13-slot table. The
 * constructor fills every slot with one index. IsYours then overwrites single slots as more names
 * with the same prefix arrive, and FindAnswer reads a slot back by prefix and direction.
 */
package dravanor.ronin.terrain;

public class DirectTerrain {

   String name;
   int[] TileIndex;

   public DirectTerrain(String sName, int iValue) {
      TileIndex = new int[13];
      for(int i=0;i<13;i++)
         TileIndex[i] = iValue;

      // The stored prefix keeps the underscore, so "wall_n" gives "wall_", and callers must pass
      // it in that form.
      name = sName.substring(0, 1 + sName.indexOf("_"));
   }

   public boolean RUMe(String sName) {
      return (name.equals(sName));
   }

   public boolean IsYours(String sName, int iValue) {
      int ind = sName.indexOf("_") + 1;
      String sPart1 = sName.substring(0,ind);
      String sPart2;

      if(!name.equals(sPart1))
         return false;

      sPart2 = sName.substring(ind);

      // A suffix not listed below leaves the table unchanged, but the method still returns true
      // and claims the name.
      if(sPart2.equals("n"))
         TileIndex[1] = iValue;
      else if(sPart2.equals("e"))
         TileIndex[2] = iValue;
      else if(sPart2.equals("s"))
         TileIndex[3] = iValue;
      else if(sPart2.equals("w"))
         TileIndex[4] = iValue;

      else if(sPart2.equals("ne"))
         TileIndex[5] = iValue;
      else if(sPart2.equals("nw"))
         TileIndex[6] = iValue;
      else if(sPart2.equals("se"))
         TileIndex[7] = iValue;
      else if(sPart2.equals("sw"))
         TileIndex[8] = iValue;

      else if(sPart2.equals("ine"))
         TileIndex[9] = iValue;
      else if(sPart2.equals("inw"))
         TileIndex[10] = iValue;
      else if(sPart2.equals("ise"))
         TileIndex[11] = iValue;
      else if(sPart2.equals("isw"))
         TileIndex[12] = iValue;

      else if(sPart2.equals("co"))
         TileIndex[0] = iValue;
      return true;
   }

   public int FindAnswer(String sName, String sDirection) {
      // RUMe compares sName with the stored prefix exactly, so sName must include the trailing
      // underscore; a mismatch returns 0.
      if(!RUMe(sName))
         return 0;

      if(sDirection.equals("n"))
         return TileIndex[1];
      else if(sDirection.equals("e"))
         return TileIndex[2];
      else if(sDirection.equals("s"))
         return TileIndex[3];
      else if(sDirection.equals("w"))
         return TileIndex[4];
      else if(sDirection.equals("ne"))
         return TileIndex[5];
      else if(sDirection.equals("nw"))
         return TileIndex[6];
      else if(sDirection.equals("se"))
         return TileIndex[7];
      else if(sDirection.equals("sw"))
         return TileIndex[8];
      else if(sDirection.equals("ine"))
         return TileIndex[9];
      else if(sDirection.equals("inw"))
         return TileIndex[10];
      else if(sDirection.equals("ise"))
         return TileIndex[11];
      else if(sDirection.equals("isw"))
         return TileIndex[12];

      // The "co" slot is also the fallback for any direction not matched above.
      return TileIndex[0];
   }
}
