/*
 * Holds database connection settings as public static fields that readProps fills from
 * config.properties, for callers such as TestDataGenerator.
 */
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
	public static InputStream in;
    public static Logger log;
	
    static {
    	PropertyConfigurator.configure("log4j.properties");
    	// The logger is registered under FuncXmlTransfer's class name, so its output appears in
    	// that category.
    	log = Logger.getLogger(FuncXmlTransfer.class);
    }
	
	/**
	 * Opens config.properties anew on each call.
	 */
	public static void readProps(){
		Properties prop = new Properties();		
		in = Utils.class.getClassLoader().getResourceAsStream("config.properties");
		try {
			prop.load(in);
			in.close();
			// A key absent from the file leaves its field null.
			host = prop.getProperty("host");
			username = prop.getProperty("username");
			password = prop.getProperty("password");
			db = prop.getProperty("db");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
