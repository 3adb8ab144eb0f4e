/*
 * Prints the result of OTSCoder's dicoding for one fixed seed and content pair, using the shared
 * OTSCoder instance.
 */
package belrolia.test.chat_encoding;

import belrolia.messager.common.security.OTSCoder;

public class ChatEncodingMain {
	
	public static void main(String args[]){
		
		System.out.println("test chat encoding");
		
		OTSCoder coder = OTSCoder.getInstance();
		
		String seed = "247df300";
		String content = "f317f6047ecd9c1b79";
		String deCodingContent = coder.dicoding(seed, content);
		
		System.out.println(new StringBuilder("deCodingContent : ").append(deCodingContent).toString());
	}
}
