/*
 * Declares the callback set for responses the controller client can receive: one accept overload
 * per response class, plus one for UnkownedMessage, so a handler is chosen by the argument's type
 * rather than by a switch or casts. ControllerClientRunner implements it.
 */
package belrolia.messager.client.controller;

import belrolia.messager.client.controller.message.recv.AddClassResponse;
import belrolia.messager.client.controller.message.recv.AddUserResponse;
import belrolia.messager.client.controller.message.recv.AnalysisLogByTodayResponse;
import belrolia.messager.client.controller.message.recv.ClientUpgradeVersionResponse;
import belrolia.messager.client.controller.message.recv.ExecuteDBResponse;
import belrolia.messager.client.controller.message.recv.FileEndSendResponse;
import belrolia.messager.client.controller.message.recv.GetAllServiceInfoResponse;
import belrolia.messager.client.controller.message.recv.GetServiceConfigResponse;
import belrolia.messager.client.controller.message.recv.GetServiceInfoResponse;
import belrolia.messager.client.controller.message.recv.InitRepositoryResponse;
import belrolia.messager.client.controller.message.recv.SendFileKindResponse;
import belrolia.messager.client.controller.message.recv.ServiceCleanNStopResponse;
import belrolia.messager.client.controller.message.recv.ServiceStartResponse;
import belrolia.messager.client.controller.message.recv.ServiceStopResponse;
import belrolia.messager.client.controller.message.recv.SetConfigResponse;
import belrolia.messager.client.controller.message.recv.UnkownedMessage;
import belrolia.messager.client.controller.message.recv.UserClassMappingResponse;

/**
 * Overloads resolve at compile time from the argument's static type, so a caller holding only a
 * general message reference cannot choose among them.
 */
public interface ControllerMessageAcceptor {

	public void accept(ExecuteDBResponse message);
	public void accept(FileEndSendResponse message);
	public void accept(GetServiceInfoResponse message);
	public void accept(SendFileKindResponse message);
	public void accept(ServiceStartResponse message);
	public void accept(ServiceStopResponse message);
	public void accept(SetConfigResponse message);
	public void accept(InitRepositoryResponse message);
	public void accept(AddUserResponse message);
	public void accept(AddClassResponse message);
	public void accept(UserClassMappingResponse message);
	public void accept(GetAllServiceInfoResponse message);
	public void accept(ServiceCleanNStopResponse message);
	public void accept(AnalysisLogByTodayResponse message);
	public void accept(GetServiceConfigResponse message);
	public void accept(ClientUpgradeVersionResponse message);
	/**
	 * Implementations must handle UnkownedMessage too; ControllerClientRunner logs it at error
	 * level.
	 */
	public void accept(UnkownedMessage message);
	
}
