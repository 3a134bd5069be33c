/*
 * Creates one FitNesse test-case directory per data row and fills each new one through
 * FuncXmlTransfer.formatSingleTestData. init reads the workbook path and sheet name from
 * Tc.properties and also runs FuncXmlTransfer.init, and both public methods call it first. A
 * directory that already exists is left as it is, so a rerun only fills cases that are not there
 * yet.
 */
package com.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 此类用于一次生成多个测试用例
 *
 */
public class TestCaseGenerate {

	private static String testDataExcelFilePath;
	private static String funcId;
	private static String testSuitepath;
	private static Logger log;
	
	/**
	 * Configures log4j again and prints the class path root before loading Tc.properties.
	 */
	public void init(){
		FuncXmlTransfer.init();
		PropertyConfigurator.configure("log4j.properties");
		log = Logger.getLogger(TestCaseGenerate.class);
		String path=Thread.currentThread().getContextClassLoader().getResource("").getPath();  
		System.out.println("path: " + path);
		InputStream in = getClass().getClassLoader().getResourceAsStream("Tc.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
			in.close();
			testDataExcelFilePath = pro.getProperty("TestDataExcelFilePath");
			funcId = pro.getProperty("FuncId");
			testSuitepath = pro.getProperty("TestSuitePath");
		} catch (IOException e) {
			log.info("初始化配置文件错误：" + e.getMessage());
		}
	}
	
	 /**
     * 
     * @param testSuitePath 测试用例集路径
     * @param casePrefix 测试用例前缀
     * @param startCaseNum 测试用例数据开始行
     * @param endCaseNum 测试用例数据结束行
     */
    public void createTestCase(String testSuitePath, String casePrefix, int startCaseNum, int endCaseNum){
       this.init();
        log.info("开始自动生成测试用例.......");
        // Both bounds are inclusive, so 5..135 visits 131 cases.
        for(int i= startCaseNum; i <= endCaseNum; i++){
            // The number is appended without padding, e.g. prefix "TestCase" and i = 7 give
            // "TestCase7".
            String tcpath = testSuitePath + casePrefix + i;
            File tc = new File(tcpath);
            //如果目录不存在则创建目录
            if(!tc.exists() && !tc.isDirectory()){
            	tc.mkdirs();
                //生成测试用例的测试数据文件
                String path = tc.getPath() + "/" + "content.txt";
                
                // The loop number doubles as the sheet row to read, so case 5 uses row 5.
                FuncXmlTransfer.formatSingleTestData(testDataExcelFilePath, funcId, path, i);
            }
        }
        
        // Counts the whole range, including cases skipped because their directory already existed.
        int caseSum = endCaseNum - startCaseNum + 1;
        log.info("总共生成了" + caseSum + "个测试用例......");
    }
    
    public void createTestCaseDir(String testSuitePath, String casePrefix, int startCaseNum, int endCaseNum){
    	 this.init();
    	 // n is the units digit, j the tens digit and k the hundreds digit of startCaseNum, e.g.
    	 // 135 gives k = 1, j = 3, n = 5.
    	 int n = startCaseNum % 10;
    	 int k = startCaseNum / 100;
    	 int j = startCaseNum / 10 % 10;
    	
    	 // Every generated directory name is listed in this file, whether or not the directory was
    	 // newly created.
    	 File file = new File("D:/testuser/tcpath.txt");
    	 PrintWriter pw = null;
		try {
			pw = new PrintWriter(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
         // n, j and k form a three-digit decimal counter starting at startCaseNum, so 5 yields
         // suffixes 005, 006, ... 009, 010.
         for(int i= startCaseNum; i <= endCaseNum; i++){
        	 // Carries are checked before use, so units 9 followed by 10 becomes tens + 1 and
        	 // units 0.
        	 if(n > 9){
        		 j += 1;
        		 n = 0;
        	 }
        	 if( j > 9){
        		 k += 1;
        		 j = 0;
        	 }
        	 // Past 999 the run stops, closing the list file without creating further cases.
        	 if( k > 9){
        		 System.out.println("测试用例数超过预期数，请重新分组......");
        		 pw.close();
        		 return;
        	 }
        	 StringBuffer tc = new StringBuffer(testSuitePath);
        	 // k, j and n are always single digits here, so the suffix always has three digits.
        	 tc = tc.append(casePrefix).append(k).append(j).append(n);
        	 // Advanced after use, so the next pass sees the incremented units digit and carries
        	 // it if needed.
        	 n += 1;
        	 File tcdir = new File(tc.toString());
        	 pw.println(tc.toString());
        	 //如果目录不存在则创建目录
        	 if(! tcdir.exists() && !tcdir.isDirectory()){
        		 tcdir.mkdirs();
                 //生成测试用例的测试数据文件
        		 String path = tcdir.getPath() + "/" + "content.txt";
                
        		 // The row index is i, not the padded suffix, so "TestCase005" reads row 5.
        		 FuncXmlTransfer.formatSingleTestData(testDataExcelFilePath, funcId, path, i);
        	 }
         }
        int caseSum = endCaseNum - startCaseNum + 1;
        log.info("总共生成了" + caseSum + "个测试用例......");
        pw.flush();
        pw.close();
    }

	public static void main(String[] args) {
		
		TestCaseGenerate tcg = new TestCaseGenerate();
		// Generates cases 5 to 135, so the suffixes run from 005 to 135.
		tcg.createTestCaseDir("D:/fitnesse/FitNesseRoot/MemberInterFaceTestProject/TestSpecialOpenAccountSuite/","TestCase", 5, 135);

	}

}
