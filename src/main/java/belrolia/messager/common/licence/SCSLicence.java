package belrolia.messager.common.licence;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.security.RC4Coder4Licence;

public class SCSLicence extends XMLLicence{
	private static SCSLicence instance = new SCSLicence();
	private static final String iniFilePath = ConfigFactory.getIniFilePath();
	private static final String defaultXML = "9782a26fbbb6ab05047e6f2e08536de63a77fd4fdc2647c3533c14d13ab1d6c249afe206715f0b2a0b1b731e4ada672ea01fcc03e2cc8e6b29408cdd5c924ab86cf826846604566e3846d1cf962d180ffcb5c5e075955395fc806bd326d1f6b5d7530827efaf054e3ef580983721e2023a880c8ed4e90d7bd2c3fee65aeee1bc95ccbcb144efb92486207c25876027ce2a2a044ad020469a1a0feafb6c85c61af49395c1ec8fd6ae3d6f3b790603e669d541cd1337bb5b5994dde56ca5b832fb6eb3728274bd229d28094fe7f0b4ec683c30ef711aa733ddde2c2fe717f8b11fd14e03fbae48b057ec8c9d88ba7907a4f53587e3357786e11a68ab897567a38f261e9d41781c350772ee01e5554c94747dac8cd6849ad9448a618c0810cca063";
	
	private SCSLicence(){
		
	}
	
	public static SCSLicence getInstance(){
		return instance;
	}
	
	public void loaddingLicence() throws InterruptedException{
		this.lock.writeLock();
		try{
			this.logger.debug("loadding Licence");
			
			Properties properties = new Properties();
            FileInputStream iniIS = new FileInputStream(iniFilePath);
            properties.load(iniIS);
            String licenceXML = properties.getProperty("code_name_hash", SCSLicence.defaultXML);
            iniIS.close();
            
            RC4Coder4Licence coder = RC4Coder4Licence.getInstance();
            licenceXML = coder.decrypt(licenceXML);
            this.parsingXML(licenceXML);
            
            this.logger.debug("licence loading : " + licenceXML);
        } 
		catch (FileNotFoundException e) {
            this.logger.error(e);
        } 
		catch (IOException e) {
			this.logger.error(e);
        } 
		catch (ParserConfigurationException e) {
			this.logger.error(e);
		}
		catch (SAXException e) {
			this.logger.error(e);
		} 
		catch (InvalidKeyException e) {
			this.logger.error(e);
		}
		catch (NoSuchAlgorithmException e) {
			this.logger.error(e);
		}
		catch (NoSuchPaddingException e) {
			this.logger.error(e);
		}
		catch (IllegalBlockSizeException e) {
			this.logger.error(e);
		}
		catch (BadPaddingException e) {
			this.logger.error(e);
		}
		finally{
			this.lock.writeUnlock();
		}
	}
	
	public void savingLicence() throws InterruptedException{
		this.lock.writeLock();
		try{
			String xml = this.makeXML();
			
			RC4Coder4Licence coder = RC4Coder4Licence.getInstance();
			
			String temp = xml;
			xml = coder.encrypt(xml);
			
			Properties properties = new Properties();
            FileInputStream iniIS = new FileInputStream(iniFilePath);
            properties.load(iniIS);
            iniIS.close();
            
            properties.put("code_name_hash", xml);
            
            FileOutputStream iniOS = new FileOutputStream(iniFilePath);
            properties.store(iniOS, "Do not edit this code : It is use program's hash table that auto generate");
            iniOS.flush();
            iniOS.close();
            
            this.logger.debug("licence saving : " + temp);
        } 
		catch (InvalidKeyException e) {
            this.logger.error(e);
        } 
		catch (UnsupportedEncodingException e) {
			this.logger.error(e);
        } 
		catch (NoSuchAlgorithmException e) {
			this.logger.error(e);
		} 
		catch (NoSuchPaddingException e) {
			this.logger.error(e);
		} 
		catch (IllegalBlockSizeException e) {
			this.logger.error(e);
		} 
		catch (BadPaddingException e) {
			this.logger.error(e);
		} 
		catch (FileNotFoundException e) {
			this.logger.error(e);
		} 
		catch (IOException e) {
			this.logger.error(e);
		}
		finally{
			this.lock.writeUnlock();
		}
	}
}
