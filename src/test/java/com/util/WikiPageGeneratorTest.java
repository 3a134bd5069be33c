/*
 * Runs WikiPageGenerator.main on the test project file and checks the pages it writes under the
 * project's ename folder. The project page has one line per suite, each suite page one line per
 * case. A case page opens with the table style and fixture class, then has one row per step.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import com.TestFiles;

import org.junit.Test;

public class WikiPageGeneratorTest {
	private static final String PROJECT = "target/test/FitNesseRoot/MemberTestProject/";

	@Test
	public void mainWritesProjectSuiteAndCasePages() throws Exception {
		TestFiles.delete("target/test/FitNesseRoot");
		TestFiles.write("target/test/TestCenter.xml", TestFiles.TEST_CENTER_XML);
		WikiPageGenerator.main(new String[0]);

		assertEquals("|!1 [[开户][>OpenSuite]]|开户测试|\n|!1 [[销户][>CloseSuite]]|销户测试|\n", TestFiles.read(PROJECT + "content.txt"));
		assertEquals("|!1 [[TC1][>OpenCase]]|正常开户|\n", TestFiles.read(PROJECT + "OpenSuite/content.txt"));
		// A suite with no cases still gets a folder, with an empty content.txt.
		assertEquals("", TestFiles.read(PROJECT + "CloseSuite/content.txt"));
		assertEquals("|script|!-com.fixture.Open-!|\n|ensure|n1|closed|x|\n|check|a| |b|ok|\n|reset|\n",
				TestFiles.read(PROJECT + "OpenSuite/OpenCase/content.txt"));
		String suiteProperties = TestFiles.read("templates/SuitePage/properties.xml");
		assertEquals(suiteProperties, TestFiles.read(PROJECT + "properties.xml"));
		assertEquals(suiteProperties, TestFiles.read(PROJECT + "CloseSuite/properties.xml"));
		assertEquals(TestFiles.read("templates/TestPage/properties.xml"), TestFiles.read(PROJECT + "OpenSuite/OpenCase/properties.xml"));
		// Returns the project line alone, with no trailing newline.
		assertEquals("|!1 [[会员接口测试][MemberTestProject]]|", WikiPageGenerator.createTestProjectPage("会员接口测试", "MemberTestProject"));
	}
}
