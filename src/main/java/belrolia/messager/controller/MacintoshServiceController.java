/*
 * Gives one shared controller for Mac hosts, inheriting every behaviour from
 * System5ServiceController without overriding anything.
 */
package belrolia.messager.controller;

public class MacintoshServiceController extends System5ServiceController{
	
	private static MacintoshServiceController instance = new MacintoshServiceController();
	
	static MacintoshServiceController getInstance(){
		return instance;
	}
	private MacintoshServiceController(){
		super();
	}
}
