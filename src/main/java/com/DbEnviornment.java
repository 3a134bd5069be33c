/*
 * Opens a PostgreSQL connection through DriverManager and keeps it in a static field, which Query
 * and the tests read through getConn().
 */
package com;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DbEnviornment {
    private static Logger log = Logger.getLogger(DbEnviornment.class);
    /**
     * Shared by every instance. It is null until a Connect succeeds, and a failed Connect leaves
     * the earlier value in place.
     */
    private static Connection conn = null;

    public static Connection getConn() {
        return conn;
    }

    /**
     * 连接PostgreSQL数据库，连接保存在conn中，供Query使用
     */
    public void Connect(String host, String db, String username, String password) {
        String url = "jdbc:postgresql://" + host + "/" + db;
        try {
            conn = DriverManager.getConnection(url, username, password);
            log.info("已连接数据库: " + url);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
