/*
 * Receives a service's settings through one overload per service kind, twelve in all, in visitor
 * style. Java picks the overload at compile time from the static type of the service argument, so
 * a caller holding only a general service type needs a cast to reach these methods. The settings
 * arrive untyped, as an Object.
 */
package belrolia.messager.common.config;

public interface ServiceConfigAcceptor {
	public void configAccept(ConfigStruct.CustomerService service, Object config);
	
	public void configAccept(ConfigStruct.DispatcherService service, Object config);
	
	public void configAccept(ConfigStruct.FilerService service, Object config);
	
	public void configAccept(ConfigStruct.HTTPService service, Object config);
	
	public void configAccept(ConfigStruct.NotificatorService service, Object config);
	
	public void configAccept(ConfigStruct.PresenceService service, Object config);
	
	public void configAccept(ConfigStruct.IPPhoneService service, Object config);
	
	public void configAccept(ConfigStruct.DBSyncService service, Object config);
	
	public void configAccept(ConfigStruct.FetchService service, Object config);
	
	public void configAccept(ConfigStruct.LoggerService service, Object config);
	
	public void configAccept(ConfigStruct.PushService service, Object config);
	
	public void configAccept(ConfigStruct.SyncPortSIPService service, Object config);
}
