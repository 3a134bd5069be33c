/*
 * Tests TestCaseGenerate, which writes one FitNesse page folder per case number. Each folder's
 * content.txt is filled from the sheet row of the same number, and the folder paths are listed in
 * tcpath.txt. Each test builds a workbook with 135 data rows under the D: directories, and
 * tearDown removes both trees.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.TestFiles;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TestCaseGenerateTest {
	private static final String SUITE = "D:/fitnesse/FitNesseRoot/MemberInterFaceTestProject/TestSpecialOpenAccountSuite/";

	/** The sheet FuncId of TestDataExcelFilePath (Tc.properties): field i_x, row i holding "v" + i. */
	@Before
	public void setUp() throws Exception {
		// The workbook's folder must exist before the FileOutputStream opens.
		new File("D:/testuser/plsqlcoverage").mkdirs();
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("502100301");
		sheet.createRow(0).createCell(0).setCellValue("i_x");
		for (int i = 1; i <= 135; i++) {
			sheet.createRow(i).createCell(0).setCellValue("v" + i);
		}
		FileOutputStream out = new FileOutputStream("D:/testuser/plsqlcoverage/MortMgr.Functions.xls");
		wb.write(out);
		out.close();
	}

	@After
	public void tearDown() {
		TestFiles.delete("D:/testuser");
		TestFiles.delete("D:/fitnesse");
		new File("D:").delete();
	}

	@Test
	public void mainCreatesNumberedCaseFoldersAndListsThem() throws Exception {
		TestCaseGenerate.main(new String[0]);
		// Cases 5 to 135 inclusive give 135 - 5 + 1 = 131 folders, with none for 1 to 4.
		assertEquals(131, new File(SUITE).list().length);
		assertFalse(new File(SUITE + "TestCase004").exists());
		// Case n reads row n, which holds "v" + n.
		assertEquals("!define applyParam [!{i_x:v5}]\n", TestFiles.read(SUITE + "TestCase005/content.txt"));
		assertEquals("!define applyParam [!{i_x:v135}]\n", TestFiles.read(SUITE + "TestCase135/content.txt"));
		assertTrue(new File(SUITE + "TestCase135/properties.xml").exists());
		String[] paths = TestFiles.read("D:/testuser/tcpath.txt").split("\n");
		assertEquals(131, paths.length);
		// Index 95 is case 5 + 95 = 100, so the lines follow case order.
		assertEquals(SUITE + "TestCase100", paths[95]);
	}

	@Test
	public void createTestCaseDirNamesFoldersByCaseNumberAboveNine() throws Exception {
		// The end bound 16 is included, and numbers are zero-padded to three digits, giving
		// TestCase015.
		new TestCaseGenerate().createTestCaseDir(SUITE, "TestCase", 15, 16);
		assertEquals("!define applyParam [!{i_x:v15}]\n", TestFiles.read(SUITE + "TestCase015/content.txt"));
		// Each path is followed by a newline.
		assertEquals(SUITE + "TestCase015\n" + SUITE + "TestCase016\n", TestFiles.read("D:/testuser/tcpath.txt"));
	}

	@Test
	public void createTestCaseFillsNewFoldersAndLeavesExistingOnesAlone() throws Exception {
		TestFiles.delete("target/test/suite");
		new File("target/test/suite/Case2").mkdirs();
		// This call uses the prefix and number as given, with no padding, so the folders are Case1
		// and Case3.
		new TestCaseGenerate().createTestCase("target/test/suite/", "Case", 1, 3);
		assertEquals("!define applyParam [!{i_x:v1}]\n", TestFiles.read("target/test/suite/Case1/content.txt"));
		assertTrue(new File("target/test/suite/Case1/properties.xml").exists());
		// Case2 existed beforehand and is left empty.
		assertEquals(0, new File("target/test/suite/Case2").list().length);
		assertEquals("!define applyParam [!{i_x:v3}]\n", TestFiles.read("target/test/suite/Case3/content.txt"));
	}
}
