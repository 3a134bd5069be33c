/*
 * Runs one SQL query against the database named in config.properties and returns the rows that
 * Query produces; the connection is opened before the query is built.
 */
package com.util;

import com.DbEnviornment;
import com.Query;

import java.util.List;

public class TestDataGenerator {

	public static List<Object> getTestDataFromDb(String sql){
		// Reloads connection settings on every call.
		Utils.readProps();
		DbEnviornment conn = new DbEnviornment();
		conn.Connect(Utils.host, Utils.db, Utils.username, Utils.password);
		Query query = new Query(sql);
		return query.query();
	}
	
	public static void main(String[] args) {
		getTestDataFromDb("select apply_id,apply_status from t_client_apply t where t.apply_status = '1' and t.apply_type = '1'");
		
	}

}
