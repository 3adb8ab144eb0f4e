/*
 * Gives one shared controller for AIX hosts, inheriting every behaviour from
 * System5ServiceController unchanged.
 */
package belrolia.messager.controller;

public class AIXServiceController extends System5ServiceController{
	
	private static AIXServiceController instance = new AIXServiceController();
	
	static AIXServiceController getInstance(){
		return instance;
	}
	private AIXServiceController(){
		super();
	}
}
