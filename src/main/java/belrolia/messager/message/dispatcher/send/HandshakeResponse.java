/*
 * Answers a handshake with the user's ID, the server's public key, a fresh random numeric
 * challenge and a session string, each written into a fixed-width field, with padding to an int
 * boundary at the end.
 */
package belrolia.messager.message.dispatcher.send;

import java.security.SecureRandom;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.common.security.PublicKeyCoder;
import belrolia.messager.message.dispatcher.DispatcherSendMessage;

public class HandshakeResponse extends DispatcherSendMessage {
	private static final long serialVersionUID = 4564300578533730272L;
	/**
	 * One generator is shared by every instance and thread.
	 */
	private static final SecureRandom challengeRandom = new SecureRandom();
	private static final int challengeLength = 17;
	private String userID;
	private String publicKey;
	private String challenge;
	private String session;



	public HandshakeResponse(String userID) {
		super(handshake, -1);

		PublicKeyCoder securityCoder = PublicKeyCoder.getInstance();

		this.userID = userID + "\0";
		this.publicKey = securityCoder.getPublicKey() + "\0";
		this.challenge = makeChallenge() + "\0";
		// The session value is the same constant for every handshake.
		this.session = "1111" + "\0";
	}

	public String getChallenge() {
		return challenge;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getSession() {
		return session;
	}

	public String getUserID() {
		return userID;
	}

	@Override
	public void sendMessage(TCPServerConnection tsc) throws NotConnectedException, IndyIOException {
		messageSize = headerSize + userIDSize + pukCertKeySize + challengeSize + sessionSize;

		int skip = 0;
		// Padding is added only when the size is unaligned, unlike the other responses. It is
		// computed before the header is sent, so the header carries the padded size.
		if((messageSize) % clientIntSize != 0) {
			// For example, with clientIntSize 4 and a messageSize of 150, the remainder 2 gives a
			// skip of 2 and a size of 152; a size of 152 needs no padding.
			skip = clientIntSize - (messageSize % clientIntSize);
			messageSize += skip;
		}

		sendHeader(tsc);

		writeString(tsc, userID, userIDSize);
		writeString(tsc, publicKey, pukCertKeySize);
		writeString(tsc, challenge, challengeSize);
		writeString(tsc, session, sessionSize);
		writeSkip(tsc, skip);
	}

	/**
	 * Builds challengeLength decimal digits, each drawn with nextInt(10), so leading zeros are
	 * kept and the result is always 17 characters before the NUL is added.
	 */
	private String makeChallenge() {
		StringBuilder builder = new StringBuilder(challengeLength);
		for(int i = 0; i < challengeLength; i++) {
			builder.append(challengeRandom.nextInt(10));
		}

		return builder.toString();
	}

}
