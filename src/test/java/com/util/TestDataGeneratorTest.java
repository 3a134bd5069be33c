/*
 * Runs TestDataGenerator.getTestDataFromDb against the PostgreSQL settings from Utils, on a
 * t_client_apply table refilled with four rows before each test. Two of them, A1 and A4, have
 * status 1 and type 1. A2 differs in type and A3 in status.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.DbEnviornment;

import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TestDataGeneratorTest {

	@Before
	public void setUp() throws Exception {
		Utils.readProps();
		new DbEnviornment().Connect(Utils.host, Utils.db, Utils.username, Utils.password);
		// Clears rows from earlier runs so the counts are exact.
		DbEnviornment.getConn().createStatement().executeUpdate("delete from t_client_apply");
		PreparedStatement ps = DbEnviornment.getConn().prepareStatement("insert into t_client_apply (apply_id, apply_status, apply_type) values (?, ?, ?)");
		String[][] rows = {{"A1", "1", "1"}, {"A2", "1", "2"}, {"A3", "0", "1"}, {"A4", "1", "1"}};
		for (String[] row : rows) {
			for (int i = 0; i < row.length; i++) {
				// JDBC parameters are 1-based, so array column i binds to i + 1.
				ps.setString(i + 1, row[i]);
			}
			ps.executeUpdate();
		}
		ps.close();
		// each getTestDataFromDb below has to read the settings again and connect anew
		DbEnviornment.getConn().close();
	}

	@After
	public void tearDown() throws Exception {
		// Uses whichever connection DbEnviornment holds once the test has run.
		DbEnviornment.getConn().createStatement().executeUpdate("delete from t_client_apply");
	}

	@Test
	public void returnsTheMatchingRowsByColumn() {
		List<Object> rows = TestDataGenerator.getTestDataFromDb("select apply_id,apply_status from t_client_apply t where t.apply_status = '1' and t.apply_type = '1'");
		// Only A1 and A4 match. They are compared as a set because, without an order by, row order
		// is not fixed.
		assertEquals(2, rows.size());
		HashSet<String> found = new HashSet<String>();
		for (Object row : rows) {
			found.add(row.toString());
		}
		assertTrue(found.contains("{apply_id=A1, apply_status=1}"));
		assertTrue(found.contains("{apply_id=A4, apply_status=1}"));
	}

	@Test
	public void failingSqlGivesAnEmptyList() {
		// The SQL error is caught inside, so the call returns an empty list instead of throwing.
		assertTrue(TestDataGenerator.getTestDataFromDb("select * from no_such_table").isEmpty());
	}
}
