/*
 * Empty marker interface, implemented by SyncPortSIPRecvMessage to group its messages under one
 * type.
 */
package belrolia.messager.message.sync_portsip;

public interface SyncPortSIPMessage
{
}
