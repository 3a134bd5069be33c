/*
 * Checks FuncXmlTransfer on the funcs file: building an Excel template with one sheet per func,
 * then turning template rows into define lines for FitNesse pages. setUp runs once for the class,
 * so every test shares the same Funcs.xls, and none of them change it. Any earlier workbook is
 * removed before generating, so the template always starts fresh.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import com.TestFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

public class FuncXmlTransferTest {
	private static final String XLS = "target/test/Funcs.xls";

	/** The template of target/test/Funcs.xml, with one data row on sheet 205200009: "v1" and the number 7. */
	@BeforeClass
	public static void setUp() throws Exception {
		FuncXmlTransfer.init();
		TestFiles.delete(XLS);
		TestFiles.write("target/test/Funcs.xml", TestFiles.FUNCS_XML);
		// Writes XLS beside the XML, and every test below reads it from that path.
		FuncXmlTransfer.generateTestDataTemplate("target/test/Funcs.xml");
		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(XLS));
		// Row 0 holds the field names, so data starts at row 1.
		HSSFRow row = wb.getSheet("205200009").createRow(1);
		row.createCell(0).setCellValue("v1");
		// A numeric cell. The expected output shows it as 7.
		row.createCell(1).setCellValue(7);
		FileOutputStream out = new FileOutputStream(XLS);
		wb.write(out);
		out.close();
	}

	@Test
	public void mainPrintsCmdNameOfFunc() throws Exception {
		String path = "D:/testuser/plsqlcoverage/MortMgr.Functions.xml";
		TestFiles.write(path, TestFiles.FUNCS_XML);
		try {
			// Expects the cmdName of func 502100301.
			assertEquals("pkg_mort.apply", TestFiles.printed(() -> FuncXmlTransfer.main(new String[0])));
		} finally {
			TestFiles.delete("D:/testuser");
			// On systems without drive letters, D: is a relative directory, removed here once it
			// is empty.
			new File("D:").delete();
		}
	}

	@Test
	public void templateHasASheetPerFuncWithInFieldsInRowZero() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(XLS));
		assertEquals(2, wb.getNumberOfSheets());
		HSSFSheet sheet = wb.getSheetAt(0);
		assertEquals("205200009", sheet.getSheetName());
		assertEquals("i_b", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("i_a", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("i_x", wb.getSheet("502100301").getRow(0).getCell(0).getStringCellValue());
	}

	@Test
	public void singleTestDataFillsTemplateFromRowAndPlaceholdersForMissingRow() throws Exception {
		TestFiles.delete("target/test/Case1");
		TestFiles.write("target/test/Case1/content.txt", "");
		// Row 1 is read, and its text and number fill the braces in field order. The page's
		// properties.xml matches the TestPage template.
		FuncXmlTransfer.formatSingleTestData(XLS, "205200009", "target/test/Case1/content.txt", 1);
		assertEquals("!define applyParam [!{i_b:v1, i_a:7}]\n", TestFiles.read("target/test/Case1/content.txt"));
		assertEquals(TestFiles.read("templates/TestPage/properties.xml"), TestFiles.read("target/test/Case1/properties.xml"));

		// Row 2 does not exist, so each field gets a single space, and the file holds only the new
		// line.
		FuncXmlTransfer.formatSingleTestData(XLS, "205200009", "target/test/Case1/content.txt", 2);
		assertEquals("!define applyParam [!{i_b: , i_a: }]\n", TestFiles.read("target/test/Case1/content.txt"));
	}

	@Test
	public void requestTemplateOfOneFuncHasEmptyValues() throws Exception {
		try {
			FuncXmlTransfer.formatTestRequestParams4Fitnesse(XLS, "205200009");
			// The output goes to TestRequestData.txt in the working directory, which the finally
			// block removes.
			assertEquals("!define applyParam [!{i_b: , i_a: }]\n", TestFiles.read("TestRequestData.txt"));
		} finally {
			TestFiles.delete("TestRequestData.txt");
		}
	}

	@Test
	public void allTestDataGivesALinePerSheet() throws Exception {
		String path = "D:\\testuser\\content.txt";
		try {
			FuncXmlTransfer.formatAllTestData(XLS);
			// Each sheet gives one line prefixed with its name. Sheet 502100301 has only its
			// header row, so i_x gets a space.
			assertEquals("205200009:!define applyParam [!{i_b:v1, i_a:7}]\n502100301:!define applyParam [!{i_x: }]\n",
					TestFiles.read(path));
		} finally {
			TestFiles.delete(path);
		}
	}
}
