/*
 * Turns a test project parsed from an XML file into a tree of wiki page folders, one level each
 * for the project, its suites and its cases, and each folder gets a content.txt page and a copied
 * properties.xml. init loads wiki.properties from the classpath into the static path fields and
 * fills the shared static parser. generateTsWikiPage reads those fields, so it must run after
 * init, as main does. It walks project, suites and cases, writing one table row per child into the
 * parent's content.txt.
 */
package com.util;

import com.Step;
import com.TestCase;
import com.TestSuite;
import com.XmlParser;
import com.param;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 生成wiki页面
 * */
public class WikiPageGenerator{
	private static Logger log = Logger.getLogger(WikiPageGenerator.class);
	private static String fitnesseRootDir = null;//fitnesse根目录
	private static String testCenterXmlDir = null;//Xml文件路径
	private static String testSuitePageProperties = null;//测试集属性文件路径
	private static String testCasePageProperties = null;//测试用例属性文件路径
	/**
	 * Opened when an instance is created; init loads its properties from this stream, which is why
	 * main builds an instance before the static generation step.
	 */
	private InputStream in = this.getClass().getClassLoader().getResourceAsStream("wiki.properties");
	/**
	 * Shared by init and generateTsWikiPage; it stays null until init has run.
	 */
	private static XmlParser parser = null;
	private static String projectName = null;
	private static String projectEname = null;
	static{
		PropertyConfigurator.configure("log4j.properties");
	}
	
	/**
	 * Fills all static fields from the properties file and the parsed XML; an IOException is only
	 * printed, so the fields keep whatever values they had before.
	 */
	public void init(){
		parser = new XmlParser();
		Properties pro = new Properties();
		try {
			pro.load(in);
			fitnesseRootDir=pro.getProperty("FitnesseRootDir");
			testCenterXmlDir=pro.getProperty("TestCenterXmlDir");
			testSuitePageProperties=pro.getProperty("TestSuitePageProperties");
			testCasePageProperties=pro.getProperty("TestCasePageProperties");
			parser.readFile(testCenterXmlDir);//读入测试集数据
			parser.getTestProjectMatrics();//获取测试工程结构
			projectName = parser.getProjectName();
			projectEname = parser.getProjectEname();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static String createTestProjectPage(String pName,String pEname){
		StringBuilder pageName = new StringBuilder();
		// For pName "项目" and pEname "Proj" this gives "|!1 [[项目][Proj]]|", a one-cell row holding
		// a link.
		pageName = pageName.append("|!1 [[").append(pName).append("][").append(pEname).append("]]|");
		log.debug("测试工程页面字符串："+pageName);
		return pageName.toString();
	}
	
	public static String cerateTestSuiteListPage(TestSuite ts){
		StringBuilder pageName = new StringBuilder();
		String tsName = ts.getName();
		String tsEname = ts.getEname();
		String des = ts.getDes();
		// Gives "|!1 [[name][>ename]]|des|", and the link target ename is also the suite folder
		// name that generateTsWikiPage creates under the project folder.
		pageName = pageName.append("|!1 [[").append(tsName).append("][>").append(tsEname).append("]]|").append(des).append("|");
		return pageName.toString();
	}
	public static String createTestSuitePage(TestCase tc){
		StringBuilder pageName = new StringBuilder();
		String tcId = tc.getId();
		String tcEname = tc.getName();
		String des = tc.getDes();
		// The link text is the case id, but the target uses tc.getName(), the same value
		// generateTsWikiPage uses for the case folder, so the two must stay in step.
		pageName = pageName.append("|!1 [[").append(tcId).append("][>").append(tcEname).append("]]|").append(des).append("|");
		log.debug("测试集页面字符串："+pageName);
		return pageName.toString();
	}
	/**
	 * 生成测试用例页面的表格行，第一行为表格样式和类名，其后每行一个步骤
	 * */
	public static List<String> createTestCasePage(String tbStyle,TestCase tc){
		String className = tc.getClassName();
		List<String> casePageStep = new LinkedList<String>();
		StringBuilder casePre = new StringBuilder();
		// For style "script" and class "a.B" the first row is "|script|!-a.B-!|"; the !- -! pair
		// keeps the class name out of wiki formatting.
		casePre = casePre.append("|").append(tbStyle+"|").append("!-"+className+"-!"+"|");
		casePageStep.add(casePre.toString());
		List<Step> steps = tc.getSteps();
		
		for(Step step:steps){
			StringBuilder stepStr = new StringBuilder("|");
			String kw = step.getKeyWord();
			String mn = step.getMethodName();
			String expect = step.getExpect();
			String note = step.getNote();
			List<param> sparams = step.getParams();
			// Keyword, note and expect are skipped when null or empty, while the method name is
			// skipped only when null, so an empty method name still adds an empty cell.
			if(kw!=null&&!kw.equals("")){
				stepStr = stepStr.append(kw+"|");
			}
			if(note !=null&&!note.equals("")){				
				stepStr = stepStr.append(note+"|");
			}
			if(mn!=null){
				stepStr = stepStr.append(mn+"|");
			}
			if(sparams!=null){
				// One parameter gives "name|", the same result the loop below gives for one item;
				// an empty list adds nothing.
				if(sparams.size()==1){
					param p = sparams.get(0);
					stepStr = stepStr.append(p.getName()+"|");
				}else{
					int i = 0;
					int plen = sparams.size();
					for(param p : sparams){
						stepStr = stepStr.append(p.getName()+"|");
						// A blank cell goes between parameters but not after the last: a, b, c
						// give "a| |b| |c|", so keyword "check", method "f", params a and b and
						// expect "5" give "|check|f|a| |b|5|".
						if(i + 1 < plen){
							stepStr = stepStr.append(" |");
						}
						i=i+1;
					}
				}
			}
			if(expect!=null&&!expect.equals("")){
				stepStr = stepStr.append(expect+"|");
			}
			casePageStep.add(stepStr.toString());
		}
		return casePageStep;
	}
	
	/**
	 * 生成wiki页面，包括对应xml文件中的
	 * TestProject,TestSuite,TestCase,Step
	 */
	public static void generateTsWikiPage(){
		// Project folder is FitnesseRoot/projectEname; mkdirs creates missing parent folders too.
		String tpPath = fitnesseRootDir+"/"+projectEname;
		File tpDir = new File(tpPath);
		if(!tpDir.exists()&&!tpDir.isDirectory()){
			tpDir.mkdirs();
		}
		
		FuncXmlTransfer.copyPropertiesFile(testSuitePageProperties, tpPath+"/properties.xml");//拷贝到测试工程页面

		//生成测试工程下面的content文档----测试集列表
		String tsPath = tpPath+"/"+"content.txt";
		File tsFile = new File(tsPath);
		
		// One table style, read from the parser, is used for every case page.
		String tbStyle = parser.getTableStyle();
		List<TestSuite> tsList = parser.getTestSuiteMatrics();
		PrintWriter testProjectPage = null;
		try {
			testProjectPage = new PrintWriter(tsFile);
		} catch (FileNotFoundException e) {
			log.error("没有找到对应的测试集文件"+e.getMessage());
		}
		
		// Each suite adds one row to the project page, gets its own folder and page, and then the
		// same is done for each of its cases.
		for(TestSuite ts:tsList){
			String ename = ts.getEname();
			String tsStr = cerateTestSuiteListPage(ts);//创建测试集列表页面
			List<TestCase> tcList = ts.getTcList();//在创建测试集列表页面时同时在相应目录写入测试集页面和用例页面
			//生成每个测试集的content文档
			StringBuilder tssPath = new StringBuilder(tpPath);
			tssPath = tssPath.append("/").append(ename);
			File tsDir = new File(tssPath.toString());
			if(!tsDir.exists()&&!tsDir.isDirectory()){
				tsDir.mkdirs();
			}			
			//写入测试集列表页面
			testProjectPage.println(tsStr);
			
			//创建测试集下面的content文档
			StringBuilder tsDataPath = new StringBuilder(tssPath);
			tsDataPath = tsDataPath.append("/").append("content.txt");
			File tsDataFile = new File(tsDataPath.toString());
			PrintWriter testSuitepage = null;
			try {
				testSuitepage = new PrintWriter(tsDataFile);//写入测试集页面
			} catch (FileNotFoundException e) {

			}
			//生成测试集页面的properties.xml文件
			FuncXmlTransfer.copyPropertiesFile(testSuitePageProperties, tssPath.toString()+"/properties.xml");
			// Each case adds a row to the suite page, then gets its own folder, content.txt and
			// properties.xml.
			for(TestCase tc:tcList){
				String tsuite = createTestSuitePage(tc);//生成测试集页面字符串
				testSuitepage.println(tsuite);//写入测试集页面的用例列表
				String tcName = tc.getName();
				StringBuilder tcsPath = new StringBuilder(tssPath);
				tcsPath = tcsPath.append("/").append(tcName);
				File tcDir = new File(tcsPath.toString());//每个测试用例文件夹路径
				if(!tcDir.exists()&&!tcDir.isDirectory()){
					tcDir.mkdirs();
				}
				StringBuilder tcDataPath = new StringBuilder(tcsPath.toString());
				tcDataPath = tcDataPath.append("/").append("content.txt");
				File tcDataFile = new File(tcDataPath.toString());//每个测试用例content文件
				try {
					// Each case page is written whole and closed before the next case starts.
					PrintWriter pw = new PrintWriter(tcDataFile);
					List<String> tcDataList = createTestCasePage(tbStyle, tc);
					for(String tcData:tcDataList){
						pw.println(tcData);//写入测试用例content页面
					}
					pw.flush();
					pw.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}				
				//拷贝测试用例生成对应的properties.xml文件
				FuncXmlTransfer.copyPropertiesFile(testCasePageProperties, tcsPath.toString()+"/properties.xml");
			}
			// Suite page is closed only after all its case rows are written; the project page
			// stays open until every suite is done.
			testSuitepage.flush();
			testSuitepage.close();
		}		
		testProjectPage.flush();
		testProjectPage.close();
	}
	public static void main(String[] args) {
		WikiPageGenerator generator = new WikiPageGenerator();
		generator.init();//初始化数据
		generateTsWikiPage();//生成wiki页面
		
	}
}
