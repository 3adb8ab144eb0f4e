package belrolia.test;

import belrolia.messager.client.controller.ControllerClientRunner;

public class SyncDBControllerTest {

	
public static void main(String args[]){
		
		// The client starts connecting in its constructor, so requests could be sent before the
		// link is up.
		// arguments: the controller's address and port (by default 203.0.113.10 12549)
		ControllerClientRunner clientRunner 
		= new ControllerClientRunner(args.length > 0 ? args[0] : "203.0.113.10", args.length > 1 ? Integer.parseInt(args[1]) : 12549);
		
		// 연결까지 조금 기다린다.
		try {
			// A fixed one-second wait, not a check; on a slow link the requests below may go out
			// unconnected.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// db 동기화 요청을 보낸다.
		clientRunner.sendSyncDatabase(1,"sqlkey1234");
		// Each key is sent as a separate request with the same first argument, 1.
		clientRunner.sendSyncDatabase(1,"sqlkey1235");
		clientRunner.sendSyncDatabase(1,"sqlkey1236");
		clientRunner.sendSyncDatabase(1,"sqlkey1237");
	}
}
