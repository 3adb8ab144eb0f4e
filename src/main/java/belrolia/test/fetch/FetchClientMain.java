/*
 * Prints a greeting, then builds a FetchClient for the configured fetch host and port.
 */
package belrolia.test.fetch;

import belrolia.test.fetch.client.FetchClient;

public class FetchClientMain {

	public static void main(String[] args) {
		
		System.out.println("Hello FetchClientMain!!!");

		new FetchClient();
	}
}
