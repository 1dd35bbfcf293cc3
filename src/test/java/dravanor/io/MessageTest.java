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
}
