package belrolia.messager.server.push;

import org.indy.io.IndyIOException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

/**
 * @see Config - Server port 를 읽어서 결정한다.
 * @see ExecuteListener - Accept 되면 해당 클래스에서 처리한다.
 */
public class PushSingleServer extends SingleServerRunner
{
	private static PushSingleServer instance = new PushSingleServer();

	private PushSingleServer()
	{
		// Unlike the presencer server, the port is taken directly from the running service config,
		// and no extra public binding is added.
		super(ConfigFactory.getConfig().runningConfig.getService().getPort());
	}

	public static PushSingleServer getInstance()
	{
		return instance;
	}

	public void initConfig()
	{

	}

	@Override
	public void serverRunning() throws IndyIOException
	{
		// Each accepted connection is served by the one shared PushExecuteListener.
		serverRunning(PushExecuteListener.getInstance());
	}
}
