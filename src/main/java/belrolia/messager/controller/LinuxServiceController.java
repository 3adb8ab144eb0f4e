/*
 * Gives one shared controller for Linux hosts, inheriting every behaviour from
 * System5ServiceController unchanged.
 */
package belrolia.messager.controller;

public class LinuxServiceController extends System5ServiceController{
	
	private static LinuxServiceController instance = new LinuxServiceController();
	
	static LinuxServiceController getInstance(){
		return instance;
	}
	private LinuxServiceController(){
		super();			
	}
}
