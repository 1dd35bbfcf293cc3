/*
 * Holds one sighting of a hub or service provider: host name, address, port, load and when it was
 * seen. toString gives a one-line summary, and GetTime gives the time in milliseconds.
 */
package dravanor.digs;

import java.net.InetAddress;
import java.util.Date;

class ServiceLocationRecord {
   boolean        mbIsHub;
   String         mHost;
   InetAddress    mAddress;
   int            miPort;
   float          mfLoad;
   Date           mDate;

   ServiceLocationRecord(boolean isHub, String host, InetAddress address, int port,
         float load, Date date) {
      mbIsHub = isHub;
      mHost = host;
      mAddress = address;
      miPort = port;
      mfLoad = load;
      mDate = date;
   }

   /**
    * Copies field by field; the Date and InetAddress objects are shared with the source record,
    * not duplicated.
    */
   ServiceLocationRecord(ServiceLocationRecord record) {
      mbIsHub = record.mbIsHub;
      mHost = record.mHost;
      mAddress = record.mAddress;
      miPort = record.miPort;
      mfLoad = record.mfLoad;
      mDate = record.mDate;
   }

   public String toString() {
      String s, minuteString, secondString;
      int minutes, seconds;

      s = mHost;
      if (mbIsHub)
         s = s + "(hub)";
      else
         s = s + "(sp)";

      // Example: host "alpha", provider, port 80, load 0.5 seen at 9:05:07 gives "alpha(sp),
      // port:80, load:0.5, 9:05:07"; hours are not padded.
      s = s + ", port:" + miPort + ", load:" + mfLoad;
      if (mDate != null) {
         minutes = mDate.getMinutes();
         seconds = mDate.getSeconds();
         minuteString = Integer.toString(minutes);
         secondString = Integer.toString(seconds);

         // if min or sec < 10, pad with 0 (for time consistency)
         if (minutes < 10)
            minuteString = "0" + minuteString;
         if (seconds < 10)
            secondString = "0" + secondString;

         s = s + ", " + mDate.getHours() + ":" + minuteString + ":" + secondString;
      }

      return s;
   }

   public long GetTime() {
      // A record without a date reports time 0.
      if (mDate == null)
         return 0;
      return mDate.getTime();
   }
}
