/*
 * Message type codes for customer traffic, each an offset from 13000, so certify is 13001 and
 * mobileCertify is 13020; the offsets skip 9, 18 and 19. The customer send and receive message
 * base classes implement this interface so they can use these names unqualified.
 */
package belrolia.messager.message.customer;

public interface CustomerMessage {
	
	public final static int base = 13000;

	public final static int certify = base+1;
	public final static int success = base+2;
	public final static int notConnect = base+3;
	public final static int noUserID = base+4;
	public final static int wrongPassword = base+5;
	public final static int notDBConnect = base+6;
	public final static int error = base+7;
	public final static int queryError = base+8;
	public final static int wrongMacAddr = base+10;
	public final static int notLoginSso = base+11;
	public final static int belroliaLogin = base+12;
	public final static int notLoginSsoActivex = base+13;
	public final static int notLoginSsoVerisign = base+14;
	public final static int loginSsoVerisign = base+15;
	public final static int loginSsoEndDate = base+16;
	public final static int loginSsoWrongPassExeed = base+17;
	public final static int mobileCertify = base+20;
	
}
