/*
 * Runnable that passes a castle and the attacking army to Client.HandleAttackRequest; Army.Move
 * calls run directly on its own thread.
 */
package dravanor.ronin;

import dravanor.ronin.castle.Castle;

public class AttackCastleAction implements Runnable
      {
      private Client mClient;
      private Castle mCastle;
      private Army mArmy;


      public AttackCastleAction (Client client, Castle castle, Army army)
         {
         mClient = client;
         mCastle = castle;
         mArmy = army;
         }


      public void run ()
         {
         mClient.HandleAttackRequest (mCastle, mArmy);
         }
      }
