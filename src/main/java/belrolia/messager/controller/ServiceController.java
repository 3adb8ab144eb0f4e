/*
 * Base for the per-platform service controllers: subclasses start, stop and inspect named services
 * for the server held in serverName, and setConfigXML switches that server and rewrites the XML
 * config file.
 */
package belrolia.messager.controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.indy.io.IndyIOException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.xml.config.XMLConfig;

public abstract class ServiceController{
	protected static Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * Read from the config when each controller is constructed; setConfigXML can replace it later.
	 */
	protected String serverName = ConfigFactory.getSCSConfig().getServerName();
	
	protected ServiceController(){}
	
	public abstract void serviceRunning(String serviceName) throws IOException;	
	public abstract void serviceStop(String serviceName) throws IndyIOException, IOException;	
	public abstract String getServiceProcessInfo(String serviceName) throws IOException;	
	public abstract String getAllServiceInfo() throws IOException;	
	
	public void setConfigXML( String server_name, String xml ) {
		this.serverName = server_name;
		configFileSave( xml );
	}
	
	/**
	 * Deletes any existing file, then writes the string in the platform default charset; an
	 * IOException is only logged, so the caller gets no failure signal.
	 */
	private void configFileSave( String xml )
	{
		File file = new File( XMLConfig.getXMLFilePath() );
		
		if( file.exists() ) {
			file.delete();
		}
	
		try {
			file.createNewFile();
			FileOutputStream stream = new FileOutputStream( file );
			stream.write( xml.getBytes() );
			stream.flush();
			stream.close();
		} catch (IOException e) { logger.error(e); }
	}
}
