/*
 * Declares the visitor side of the stats events: one abstract process overload per event type,
 * which events reach through accept. A new event type therefore needs an overload here and in
 * every subclass.
 */
package belrolia.messager.server.logger.analyzer;

import belrolia.messager.server.logger.analyzer.event.AttendChatEvent;
import belrolia.messager.server.logger.analyzer.event.DownloadFileEvent;
import belrolia.messager.server.logger.analyzer.event.LoginEvent;
import belrolia.messager.server.logger.analyzer.event.LogoutEvent;
import belrolia.messager.server.logger.analyzer.event.MessageEvent;
import belrolia.messager.server.logger.analyzer.event.RegisterUserEvent;
import belrolia.messager.server.logger.analyzer.event.SendFileEvent;
import belrolia.messager.server.logger.analyzer.event.SyncEvent;
import belrolia.messager.server.logger.analyzer.event.UnkownedEvent;
import belrolia.messager.server.logger.analyzer.event.UploadFileEvent;

public abstract class StatsLogHandler 
{
	public abstract void process(RegisterUserEvent event);
	
	public abstract void process(LoginEvent event);

	public abstract void process(LogoutEvent event);
	public abstract void process(AttendChatEvent event);		
	public abstract void process(MessageEvent event);
	
	public abstract void process(UploadFileEvent event);
	public abstract void process(DownloadFileEvent event);
	public abstract void process(SendFileEvent event);
	public abstract void process(SyncEvent event);
	public abstract void process(UnkownedEvent event);
	
	/**
	 * Two integer divisions truncate to whole mebibytes: 5,767,168 bytes gives 5, and anything
	 * under 1,048,576 gives 0.
	 */
	protected String toMB(long byteValue)
	{
		long mbValue = byteValue / 1024 / 1024;	
		
		return String.valueOf(mbValue);
	}
}
