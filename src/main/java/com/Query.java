/*
 * Runs one SQL string on the connection stored by DbEnviornment and returns each result row as a
 * column-to-value map. Connect must have succeeded first.
 */
package com;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class Query {
    private static Logger log = Logger.getLogger(Query.class);
    private String sql;

    public Query(String sql) {
        this.sql = sql;
    }

    /**
     * 在DbEnviornment的连接上执行sql，每行结果按列名顺序放入一个map
     */
    public List<Object> query() {
        List<Object> rows = new ArrayList<Object>();
        Statement stmt = null;
        try {
            // A null connection would throw NullPointerException out of this method, because only
            // SQLException is caught.
            stmt = DbEnviornment.getConn().createStatement();
            ResultSet rs = stmt.executeQuery(sql);
            ResultSetMetaData md = rs.getMetaData();
            int count = md.getColumnCount();
            while (rs.next()) {
                // LinkedHashMap keeps the select-list order, so printed rows read left to right as
                // in the query.
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (int i = 1; i <= count; i++) {
                    // JDBC columns are 1-based, and the label is the alias where one is given.
                    row.put(md.getColumnLabel(i), rs.getObject(i));
                }
                log.info("查询结果: " + row);
                rows.add(row);
            }
        } catch (SQLException e) {
            // On a SQL error the rows collected so far are returned, which is an empty list when
            // the statement itself fails.
            e.printStackTrace();
        } finally {
            // Closing the statement also closes its ResultSet.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return rows;
    }
}
