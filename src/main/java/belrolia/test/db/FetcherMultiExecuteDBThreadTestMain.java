package belrolia.test.db;

import belrolia.messager.server.fetcher.db.FetcherMultiExecuteDBThreadManager;

public class FetcherMultiExecuteDBThreadTestMain {

	public static void main(String args[]){
		System.out.println("Hello FetcherMultiExecuteDBThreadTestMain");
		// Only creates the manager singleton; whatever starts it happens in its constructor.
		FetcherMultiExecuteDBThreadManager.getInstance();
	}
}
