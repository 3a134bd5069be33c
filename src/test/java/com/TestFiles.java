/*
 * Supplies the XML inputs the tests write to disk, plus helpers that write, read, capture console
 * output and remove files. FUNCS_XML has two func elements: the first with two in fields, three
 * out fields and one col field, the second with a single in field and no out. TEST_CENTER_XML
 * holds two suites, the second with no cases. Its one case has three steps, and the last of them
 * has neither params nor kw.
 */
package com;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Input files that the tests write, and reading and removing what the runs write.
 */
public class TestFiles {
    public static final String FUNCS_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<funcs>\n"
            + "<func id=\"205200009\" name=\"查询\" channel=\"1\" protocol=\"json\" topic=\"t\" autoAudit=\"0\" cmdName=\"pkg_client.query\">\n"
            + "<in><field id=\"i_b\" type=\"string\"/><field id=\"i_a\" type=\"int\"/></in>\n"
            + "<out><field id=\"o_errcode\" type=\"int\"/><field id=\"o_errmsg\" type=\"string\"/><field id=\"o_cursor\" type=\"cursor\"/></out>\n"
            + "<col><field id=\"c_id\" type=\"string\"/></col>\n</func>\n"
            + "<func id=\"502100301\" name=\"申请\" channel=\"1\" protocol=\"json\" topic=\"t\" autoAudit=\"0\" cmdName=\"pkg_mort.apply\">\n"
            + "<in><field id=\"i_x\" type=\"string\"/></in>\n</func>\n</funcs>\n";

    public static final String TEST_CENTER_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TestProject ts=\"script\">\n"
            + "<TestSuites pn=\"会员接口测试\" pen=\"MemberTestProject\">\n"
            + "<TestSuite id=\"1\" name=\"开户\" ename=\"OpenSuite\" des=\"开户测试\" cnum=\"1\" type=\"s\">\n"
            + "<TestCase id=\"TC1\" name=\"OpenCase\" des=\"正常开户\" cn=\"com.fixture.Open\"><steps>\n"
            + "<step id=\"1\" kw=\"ensure\" note=\"n1\" mn=\"closed\" expect=\"\"><params><param id=\"p1\" name=\"x\" value=\"1\"/></params></step>\n"
            + "<step id=\"2\" kw=\"\" mn=\"check\" expect=\"ok\"><params><param id=\"p1\" name=\"a\" value=\"\"/><param id=\"p2\" name=\"b\" value=\"\"/></params></step>\n"
            + "<step id=\"3\" mn=\"reset\"/>\n</steps></TestCase>\n</TestSuite>\n"
            + "<TestSuite id=\"2\" name=\"销户\" ename=\"CloseSuite\" des=\"销户测试\" cnum=\"0\" type=\"s\"/>\n"
            + "</TestSuites>\n</TestProject>\n";

    /**
     * Creates any missing parent directories first. A bare name such as TestRequestData.txt has no
     * parent, so nothing is made. An existing file is overwritten.
     */
    public static void write(String path, String text) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** What main prints to System.out, trimmed. */
    public static String printed(Runnable main) throws IOException {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The buffer is decoded below with the same charset used here. The finally block restores
        // the real stream even if main throws.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        // trim drops the line break that println leaves at the end.
        return buf.toString("UTF-8").trim();
    }

    public static void delete(String path) {
        File file = new File(path);
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children go first because a directory must be empty to delete. A missing path is a
        // silent no-op, since File.delete just returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getPath());
            }
        }
        file.delete();
    }
}
