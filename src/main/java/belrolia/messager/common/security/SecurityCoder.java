package belrolia.messager.common.security;

import java.math.BigInteger;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public abstract class SecurityCoder {
    /**
     * Shared by all subclasses, whose catch blocks log their errors here.
     */
    protected static Logger logger = Logger.getLogger("belrolia_log");

    /**
     * The input is read as a hex number, not as text; its bytes are then Base64-decoded and turned
     * into a string with the platform default charset.
     */
    protected static String base64Decode(final String src) {
        return new String(Base64.decodeBase64(getByteArray(src)));
    }

    protected static String base64Encode(final String src) {
        return new String(Base64.encodeBase64(getByteArray(src)));
    }

    protected static byte[] getByteArrayWithoutLower(final String data) {
        // A hex value whose top bit is set gains a leading zero byte, so "ff" gives {0, -1}. Empty
        // or non-hex text throws NumberFormatException.
        final byte[] byteBuffer = (new BigInteger(data, 16)).toByteArray();
        return byteBuffer;
    }

    protected static byte[] getByteArray(String data) {
        data = data.toLowerCase();

        final byte[] byteBuffer = (new BigInteger(data, 16)).toByteArray();
        return byteBuffer;
    }

    protected static String getHexString(final byte[] data) {
        String result = "";
        for (int i = 0; i < data.length; i++) {
            // Adding 0x100 keeps a leading zero: byte 0x0A gives 266, then "10a", and after
            // substring(1) "0a", which is upper-cased at the end to "0A".
            result += Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result.toUpperCase();
    }

    protected static int[] getIntArray(String data) {
        data = data.toLowerCase();

        final byte[] byteBuffer = hex2BinArray(data);
        final int[] intBuffer = new int[byteBuffer.length];

        for(int i=0; i<byteBuffer.length; i++) {
            // Bytes keep their sign when widened, so "ff" gives -1, not 255.
            intBuffer[i] = byteBuffer[i];
        }
        return intBuffer;
    }
    
    /**
     *
     *@description          헥사 코드 스트링을 두 글자씩 한 바이트로 바꾸어 바이트 배열로 리턴한다.
     *
     *@param         hexString    헥사 코드 스트링
     *
     *@return        바이트 배열
     */
    protected static byte[] hex2BinArray(final String hexString) {
        // Two hex characters make one byte, so an odd final character is ignored.
        final byte[] byteArray = new byte[hexString.length()/2];

        for (int i=0; i<byteArray.length; i++) {
            // Each one-character parse yields 0 to 15; a non-hex character throws
            // NumberFormatException.
            final byte firstNibble  = Byte.parseByte(hexString.substring(2*i,2*i+1), 16);
            final byte secondNibble = Byte.parseByte(hexString.substring(2*i+1,2*i+2), 16);
            // For "2a", the first nibble 2 is shifted to 32 and ORed with 10, giving 42.
            final int finalByte = (secondNibble) | (firstNibble << 4);
            byteArray[i] = (byte) finalByte;
        }
        return byteArray;
    }

    /**
     *
     *@description      바이트 배열의 각 바이트를 두 자리 소문자 헥사 코드로 바꾸어 이어 붙인 스트링으로 리턴한다.
     ex) (byte) 0xFF 0x00 0xEF 0x2A -> "ff00ef2a", null 이면 "" 이 된다.
     *
     *@param            byteArray    바이트 배열
     *
     *@return        헥사 코드 스트링
     */
    protected static String binArray2Hex(final byte [] byteArray) {
        if ( byteArray == null )
            return "";

        final StringBuffer stringBuffer  = new StringBuffer(byteArray.length * 2);

        for (int i = 0; i < byteArray.length; i++) {
            // Values below 0x10 print as one digit, so a zero is added first: 0x0F becomes "0f".
            if ( (((int) byteArray[i]) & 0xFF) < 0x10 ) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Long.toString(byteArray[i] & 0xFF, 16));
        }

        return stringBuffer.toString();
    }
}
