/*
 * Exercises XmlParser against the funcs file and the test project file from TestFiles. It covers
 * lookups of funcs and their fields, the maps built from them, and parsing a project into suites,
 * cases, steps and params. JUnit makes a new instance for each test, so each test gets a fresh
 * parser that setUp has already loaded with the funcs file. The project test reloads that parser
 * with a second file.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class XmlParserTest {
    private XmlParser parser = new XmlParser();

    @Before
    public void setUp() throws Exception {
        TestFiles.write("target/test/Funcs.xml", TestFiles.FUNCS_XML);
        parser.readFile("target/test/Funcs.xml");
    }

    @Test
    public void mainPrintsInMapInFileOrder() throws Exception {
        // A fixed path that main is expected to read. On systems without drive letters, the
        // backslashes are part of one file name in the working directory.
        String path = "D:\\testdata\\ClientMgr.Functions.xml";
        TestFiles.write(path, TestFiles.FUNCS_XML);
        try {
            // Keys come in file order, i_b before i_a rather than sorted, and each value prints as
            // a single space.
            assertEquals("{i_b: , i_a: }", TestFiles.printed(() -> XmlParser.main(new String[0])));
        } finally {
            TestFiles.delete(path);
        }
    }

    @Test
    public void looksUpFuncAndItsFields() {
        assertEquals(2, parser.getFuncList().size());
        assertEquals("pkg_mort.apply", parser.getFunc("502100301").attributeValue("cmdName"));
        assertEquals(3, parser.getFieldsInElements("205200009", "out").size());
        List<field> ins = parser.getField("205200009", "in");
        assertEquals("i_b", ins.get(0).getId());
        assertEquals("int", ins.get(1).getType());
        assertEquals("c_id", parser.getField("205200009", "col").get(0).getId());
        // This is the same map printed by Map.toString, so the separator is = where main prints :.
        assertEquals("{i_b= , i_a= }", parser.generateInMap("205200009").toString());
        assertEquals("[o_errcode, o_errmsg, o_cursor]", new ArrayList<String>(parser.generateOut("205200009").keySet()).toString());
        // Only checked not to throw.
        parser.readFuncNoFile("target/test/Funcs.xml", "205200009");
    }

    @Test
    public void unknownFuncIsNullAndMissingChildGivesNoFields() {
        assertNull(parser.getFunc("999"));
        // The second func has no out element, which must give an empty list rather than null.
        assertTrue(parser.getField("502100301", "out").isEmpty());
    }

    @Test
    public void parsesTestProjectIntoSuitesCasesStepsAndParams() throws Exception {
        TestFiles.write("target/test/TestCenter.xml", TestFiles.TEST_CENTER_XML);
        parser.readFile("target/test/TestCenter.xml");
        // The project-level getters are read only after this call.
        parser.getTestProjectMatrics();
        assertEquals("script", parser.getTableStyle());
        assertEquals("会员接口测试", parser.getProjectName());
        assertEquals("MemberTestProject", parser.getProjectEname());

        List<TestSuite> suites = parser.getTestSuiteMatrics();
        assertEquals(2, suites.size());
        TestSuite ts = suites.get(0);
        // cnum comes back as the int 1.
        assertEquals("1|开户|OpenSuite|开户测试|1|s", ts.getId() + "|" + ts.getName() + "|" + ts.getEname() + "|"
                + ts.getDes() + "|" + ts.getCaseNum() + "|" + ts.getType());
        assertTrue(suites.get(1).getTcList().isEmpty());
        TestCase tc = ts.getTcList().get(0);
        assertEquals("TC1|OpenCase|正常开户|com.fixture.Open", tc.getId() + "|" + tc.getName() + "|" + tc.getDes() + "|" + tc.getClassName());
        Step step = tc.getSteps().get(0);
        // The empty expect attribute becomes an empty string, which leaves two adjacent bars in
        // the joined text.
        assertEquals("1|ensure|closed||n1", step.getId() + "|" + step.getKeyWord() + "|" + step.getMethodName() + "|"
                + step.getExpect() + "|" + step.getNote());
        param p = tc.getSteps().get(1).getParams().get(1);
        assertEquals("p2|b|", p.getId() + "|" + p.getName() + "|" + p.getValue());
        // The third step has no params element, yet its list is empty rather than null.
        assertTrue(tc.getSteps().get(2).getParams().isEmpty());
    }
}
