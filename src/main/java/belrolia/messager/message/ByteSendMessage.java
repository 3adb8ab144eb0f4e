/*
 * Wraps a ready-made byte array as an outgoing message whose sendMessage writes those bytes as
 * they are, with no header or int fields.
 */
package belrolia.messager.message;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

public class ByteSendMessage extends SendMessage
{
	private static final long serialVersionUID = 973580454718691836L;

	private byte[] byteData;

	private int byteDataLength;

	public ByteSendMessage(final byte[] byteData)
    {
        super(-1, -1);
        // Copies the caller's array, so later changes to it do not alter what is sent.
        this.byteData = new byte[byteData.length];

        byteDataLength = byteData.length;

        System.arraycopy(byteData, 0, this.byteData, 0, byteData.length);
    }

    public int getByteDataLength()
    {
        return byteDataLength;
    }

    @Override
    public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
    {
        writeByte(serverConnection, byteData, byteData.length);
    }

}
