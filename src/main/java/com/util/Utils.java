package com.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Utils {

	public static String host;
	public static String db;
	public static String username;
	public static String password;
	/**
	 * Opened once at class load; readProps can only read it meaningfully the first time.
	 */
	public static InputStream in = Utils.class.getClassLoader().getResourceAsStream("config.properties");
    public static Logger log;
	
    static {
    	PropertyConfigurator.configure("log4j.properties");
    	// Logs under the FuncXmlTransfer category rather than Utils.
    	log = Logger.getLogger(FuncXmlTransfer.class);
    }
	
	/**
	 * On the second call the stream is already consumed, so the fields are overwritten with null.
	 */
	public static void readProps(){
		Properties prop = new Properties();		
		try {
			prop.load(in);
			host = prop.getProperty("host");
			username = prop.getProperty("username");
			password = prop.getProperty("password");
			db = prop.getProperty("db");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
