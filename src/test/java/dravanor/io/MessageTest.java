package dravanor.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import org.junit.Test;

// jobs 1-3, 17, 18: the messages and sockets under the directory service and network play
public class MessageTest
{
    static DataInputStream Bytes( int... values )
    {
        byte[] b = new byte[values.length];
        for( int i = 0; i < b.length; ++i )
            b[i] = (byte)values[i];
        return new DataInputStream( new ByteArrayInputStream( b ) );
    }

    // a damaged byte array length (negative, or longer than the bytes that follow) is refused
    // with an IOException
    @Test public void BadByteArrayLengthIsRefused() throws Exception
    {
        try { Message.UnpackByteArray( Bytes( -128, 0xff, 0xff, 0xff, 0xf0, 1, 2 ) ); fail(); } catch( IOException e ) {}
        try { Message.UnpackByteArray( Bytes( -128, 0x7f, 0xff, 0xff, 0xff, 1, 2 ) ); fail(); } catch( IOException e ) {}
    }

    // Get without blocking returns null when no datagram is pending
    @Test( timeout = 5000 ) public void DatagramGetWithoutBlockingReturnsNull() throws Exception
    {
        MessageDatagramSocket s = new MessageDatagramSocket( 0 );
        try
        {
            assertNull( s.Get( false ) );
        }
        finally
        {
            s.Close();
        }
    }

    // a stream that fails (a player gone from the battle) does not cut off the streams after it
    @Test public void FanoutPutReachesStreamsAfterAFailedOne() throws Exception
    {
        MessageFanoutStream fanout = new MessageFanoutStream();
        MessageDatagramSocket gone = new MessageDatagramSocket();
        gone.Close();
        MemoryMessageStream next = new MemoryMessageStream();
        fanout.AddStream( gone );
        fanout.AddStream( next );
        try { fanout.Put( new CloseSocketMessage() ); fail(); } catch( IOException e ) {}
        assertTrue( next.Get( false ) instanceof CloseSocketMessage );
    }
}
