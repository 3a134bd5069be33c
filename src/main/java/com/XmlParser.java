/*
 * Loads an XML file with dom4j and reads two kinds of content from its root. The first is func
 * elements, each with in, out and col children that list field elements. The second is a
 * TestSuites tree of TestSuite, TestCase, step and param elements. readFile must run first, since
 * every lookup starts from the root element it stores. Func lookups go through getFunc and feed
 * field lists or key maps, while the test-tree methods turn elements into TestSuite, TestCase,
 * Step and param objects and leave the last built ones in instance fields.
 */
package com;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlParser {
    private static Logger log = Logger.getLogger(XmlParser.class);
    private SAXReader reader;
    private Document doc;
    private func fc;
    /**
     * Overwritten for each func that getFunc scans, so after a call it holds the seven attributes
     * of the matched func, or of the last func when none matched.
     */
    private Map<String, String> fcs = new HashMap<String, String>();

    private TestSuite testSuite = null;
    private TestCase testCase = null;
    private Step step = null;
    private param param = null;
    private List<Step> stepList = null;
    private List<param> params = null;

    private String projectName = null;
    private String projectEname = null;
    private String tableStyle = null;

    public String getTableStyle() {
        return tableStyle;
    }

    public void setTableStyle(String tableStyle) {
        this.tableStyle = tableStyle;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectEname() {
        return projectEname;
    }

    public void setProjectEname(String projectEname) {
        this.projectEname = projectEname;
    }

    /**
     * Null until readFile parses a file, and it stays null if parsing fails; any method that reads
     * it then throws NullPointerException.
     */
    private Element root = null;
    private List<Element> tsNodes = null;
    private List<Element> tcNodes = null;
    private Element tpNode = null;

    /**
     * spPackage, the in, out and col field lists, the request map and outputResult are filled only
     * by readFuncNoFile.
     */
    private String spPackage = null;
    private List<field> ins = new ArrayList<field>();
    private List<field> outs = new ArrayList<field>();
    private List<field> cols = new ArrayList<field>();
    private Map<String, String> result = new HashMap<String, String>();
    private Map<String, Object> outputResult = null;
    private Map<String, Integer> tempResult = new LinkedHashMap<String, Integer>();

    private Map<String, Object> request = new LinkedHashMap<String, Object>();

    public List<Step> getStepList() {
        return stepList;
    }

    public void setStepList(List<Step> stepList) {
        this.stepList = stepList;
    }

    public TestSuite getTestSuite() {
        return testSuite;
    }

    public void setTestSuite(TestSuite testSuite) {
        this.testSuite = testSuite;
    }

    public TestCase getTestCase() {
        return testCase;
    }

    public void setTestCase(TestCase testCase) {
        this.testCase = testCase;
    }

    public Step getStep() {
        return step;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    public param getParam() {
        return param;
    }

    public void setParam(param param) {
        this.param = param;
    }

    public void readFile(String filePath) {
        // A new reader is made on each call, so a second readFile replaces doc and root with the
        // new file's tree.
        reader = new SAXReader();
        // keep external entities and DTDs from being resolved
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // If a feature is rejected, the trace is printed and parsing still goes ahead.
            e.printStackTrace();
        }
        try {
            doc = reader.read(new File(filePath));
            root = doc.getRootElement();
        } catch (DocumentException e) {
            // On a read failure, doc and root keep their previous values, which are null on a new
            // instance.
            e.printStackTrace();
        }
    }

    public Element getFunc(String funcId) {
        List<Element> funcList = getFuncList();
        fc = new func();
        int size = funcList.size();
        // Funcs are scanned in file order and the first whose id equals funcId is returned. Every
        // func read before it must carry all seven attributes, because attribute returns null for
        // a missing one and getValue then throws.
        for (int i = 0; i < size; i++) {
            Element func = funcList.get(i);
            fcs.put("id", func.attribute("id").getValue());
            fcs.put("name", func.attribute("name").getValue());
            fcs.put("channel", func.attribute("channel").getValue());
            fcs.put("protocol", func.attribute("protocol").getValue());
            fcs.put("topic", func.attribute("topic").getValue());
            fcs.put("autoAudit", func.attribute("autoAudit").getValue());
            fcs.put("cmdName", func.attribute("cmdName").getValue());
            if (func.attribute("id").getValue().equals(funcId)) {
                return func;
            }
        }

        // With no match the caller gets null, while fcs is left holding the last func's
        // attributes.
        return null;
    }

    public List<Element> getFuncList() {
        return root.elements("func");
    }

    public List<Element> getFieldsInElements(String funcId, String elementName) {
        Element func = getFunc(funcId);
        // getFunc returns null for an unknown funcId, which makes this line throw
        // NullPointerException.
        Element childElement = func.element(elementName);
        List<Element> inFields = null;
        // A missing child gives null rather than an empty list, while a child with no field
        // elements gives an empty list.
        if (childElement != null) {
            inFields = childElement.elements("field");
        }
        return inFields;
    }

    public List<field> getField(String funcId, String elementName) {
        List<field> fields = new ArrayList<field>();
        List<Element> fds = getFieldsInElements(funcId, elementName);
        // Null from getFieldsInElements means the func has no such child, and an empty list is
        // returned in that case. Each field element needs both an id and a type attribute.
        if (fds != null) {
            for (Element element : fds) {
                field fd = new field();
                String id = element.attribute("id").getValue();
                String type = element.attribute("type").getValue();
                fd.setId(id);
                fd.setType(type);
                fields.add(fd);
            }
            return fields;
        } else {
            return fields;
        }
    }

    public void readFuncNoFile(String filePath, String funcId) {
        // A separate parser does the reading, so this instance's root, doc and fcs are not
        // touched; only the fields assigned below change.
        XmlParser parser = new XmlParser();
        parser.readFile(filePath);
        log.info("所调用的功能号名称为: " + funcId);
        Element fc = parser.getFunc(funcId);
        spPackage = fc.attributeValue("cmdName");
        log.info("所调用的Sp名称为: " + spPackage);
        // Each of these four calls runs getFunc again and rescans the func list from the start.
        ins = parser.getField(funcId, "in");
        request = parser.generateInMap(funcId);
        outs = parser.getField(funcId, "out");
        cols = parser.getField(funcId, "col");
        // outputResult starts empty on every call, dropping anything held from an earlier call.
        outputResult = new LinkedHashMap<String, Object>();
    }

    public String generateMapStr4Fitness(String funcId) {
        List<Element> fds = getFieldsInElements(funcId, "in");
        Map<String, Object> param = new LinkedHashMap<String, Object>();

        // The func must have an in child, since a null list here throws. A repeated id keeps one
        // entry at its first position.
        for (Element element : fds) {
            String key = element.attributeValue("id");
            param.put(key, " ");
        }

        // For example, ids a and b give the map string {a= , b= }, and the replace turns it into
        // {a: , b: }. Any = inside an id is turned into a colon as well.
        String result = param.toString();
        result = result.replace("=", ":");
        return result;
    }

    public Map<String, Object> generateInMap(String funcId) {
        List<Element> fds = getFieldsInElements(funcId, "in");
        Map<String, Object> param = new LinkedHashMap<String, Object>();

        // These are the same keys as generateMapStr4Fitness, in file order, each mapped to a
        // single space; an absent in child throws here.
        for (Element element : fds) {
            String key = element.attributeValue("id");
            param.put(key, " ");
        }

        return param;
    }

    /**
     * Like the "in" maps, the key order follows the file. The func must have an "out" child.
     */
    public Map<String, Object> generateOut(String funcId) {
        List<Element> fds = getFieldsInElements(funcId, "out");
        Map<String, Object> param = new LinkedHashMap<String, Object>();

        for (Element element : fds) {
            String key = element.attributeValue("id");
            param.put(key, " ");
        }

        return param;
    }

    public List<Element> getTsNodes() {
        // Re-reads the TestSuite list on each call and caches it in tsNodes. If the root has no
        // TestSuites element, getTpNode returns null and this line throws.
        tsNodes = getTpNode().elements("TestSuite");
        return tsNodes;
    }

    public void setTsNodes(List<Element> tsNodes) {
        this.tsNodes = tsNodes;
    }

    public List<Element> getTcNodes() {
        return tcNodes;
    }

    public void setTcNodes(List<Element> tcNodes) {
        this.tcNodes = tcNodes;
    }

    public Element getTpNode() {
        // Looks the element up from the root on every call, so a value set through setTpNode is
        // replaced by the next call.
        tpNode = root.element("TestSuites");
        return tpNode;
    }

    public void setTpNode(Element tpNode) {
        this.tpNode = tpNode;
    }

    public void getTestProjectMatrics() {
        // Reads ts from the root, and pn and pen from the TestSuites element, which must exist.
        tableStyle = root.attributeValue("ts");
        Element tss = root.element("TestSuites");
        projectName = tss.attributeValue("pn");
        projectEname = tss.attributeValue("pen");
    }

    /**
     * 获取TestSuite属性信息
     */
    public List<TestSuite> getTestSuiteMatrics() {
        List<Element> ts = getTsNodes();
        List<TestSuite> tsList = new LinkedList<TestSuite>();

        // Suites come out in file order. testSuite is reassigned for each element, so after the
        // loop it refers to the last suite built.
        for (Element element : ts) {
            testSuite = new TestSuite();
            List<Element> tcs = element.elements("TestCase");
            List<TestCase> tcList = getTestCaseMatrics(tcs);

            testSuite.setId(element.attributeValue("id"));
            testSuite.setName(element.attributeValue("name"));
            testSuite.setEname(element.attributeValue("ename"));
            testSuite.setDes(element.attributeValue("des"));
            // cnum is required and must be a decimal int; Integer.parseInt throws
            // NumberFormatException on null or on any other text.
            testSuite.setCaseNum(Integer.parseInt(element.attributeValue("cnum")));
            testSuite.setType(element.attributeValue("type"));

            testSuite.setTcList(tcList);
            tsList.add(testSuite);
        }
        return tsList;
    }

    public List<TestCase> getTestCaseMatrics(List<Element> tcs) {
        List<TestCase> tcList = new ArrayList<TestCase>();

        for (Element tc : tcs) {
            // testCase, stepList and params are instance fields reassigned for each element, so
            // every case gets its own step list and every step its own param list. After the call
            // these fields hold the objects of the last case.
            testCase = new TestCase();
            testCase.setId(tc.attributeValue("id"));
            testCase.setDes(tc.attributeValue("des"));
            testCase.setName(tc.attributeValue("name"));
            testCase.setClassName(tc.attributeValue("cn"));

            Element stepsElement = tc.element("steps");
            // Every TestCase must have a steps child or this line throws. Steps without a params
            // child get an empty param list.
            List<Element> steps = stepsElement.elements("step");
            stepList = new ArrayList<Step>();
            for (Element stepEle : steps) {
                Step step = new Step();
                step.setId(stepEle.attributeValue("id"));
                step.setKeyWord(stepEle.attributeValue("kw"));
                step.setMethodName(stepEle.attributeValue("mn"));
                step.setExpect(stepEle.attributeValue("expect"));
                step.setNote(stepEle.attributeValue("note"));

                params = new ArrayList<param>();
                Element ps = stepEle.element("params");
                List<Element> psList = null;

                if (ps != null) {
                    psList = ps.elements("param");
                    for (Element p : psList) {
                        param parame = new param();
                        parame.setId(p.attributeValue("id"));
                        parame.setName(p.attributeValue("name"));
                        parame.setValue(p.attributeValue("value"));
                        params.add(parame);
                    }
                }

                step.setParams(params);
                stepList.add(step);
            }
            testCase.setSteps(stepList);

            tcList.add(testCase);
        }
        return tcList;
    }

    public void generateJsonStr() {
        String json = "{" +
                "\"ver\":\"1.0\"," +
                "\"in\":" +
                "[[\"i_operator\"," +
                "\"i_ipaddr\"," +
                "\"i_funcid\"," +
                "\"i_productid\"," +
                "\"i_instrumentid\"," +
                "\"i_participantid\"," +
                "\"i_clienttype\"," +
                "\"i_clienttradetype\"," +
                "\"i_clientid\"," +
                "\"i_startdate\"," +
                "\"i_enddate\"," +
                "\"i_up_volume\"," +
                "\"i_down_volume\"," +
                "\"i_up_buy_price_avg\"," +
                "\"i_down_buy_price_avg\"]," +
                "[\"df\"," +
                "\"172.31.112.97\"," +
                "121100004," +
                "\"\"," +
                "\"\"," +
                "\"\"," +
                "\"\"," +
                "\"\"," +
                "\"\"," +
                "\"20121231\"," +
                "\"20121231\"," +
                "0," +
                "0," +
                "0.0," +
                "0.0]]," +
                "\"out\":" +
                "{\"o_cursor\":\"\"," +
                "\"o_errcode\":0," +
                "\"o_errmsg\":\"\"}" +
                "}";

    }

    public static void main(String[] args) {
        XmlParser parser = new XmlParser();
        parser.readFile("D:\\testdata\\ClientMgr.Functions.xml");
        // Prints the blank key string for one func's in fields, in the {a: , b: } form.
        System.out.println(parser.generateMapStr4Fitness("205200009"));
    }

}
