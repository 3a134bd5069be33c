/*
 * Turns a function XML file into an Excel test-data template, and turns filled-in rows of such a
 * workbook into FitNesse "!define" request lines. generateTestDataTemplate writes one sheet per
 * function element found by XmlParser, with that function's input field ids across row 0. The
 * format methods reopen such a workbook, pair each row-0 header cell with the cell in the same
 * column of a data row, and render the resulting map as a bracketed key:value list. init must run
 * before the methods that use the template paths, placeholder pattern and define name it loads.
 * The workbook-handling methods all share the static funcList field.
 */
package com.util;

import com.XmlParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.Element;

/**
 * 将功能号容器文件(xml文件)中对应的功能号输入字段信息生成excel，用于生成测试用例的测试数据模板
 */
public class FuncXmlTransfer {

	private static Logger log;
	private static InputStream in;
	
	private static int testCaseNum;
	private static String testCasePrefix;
	
	/**
	 * Path of the content template that searchParameter copies line by line into each test case.
	 */
	private static String testDataTemplate;
	/**
	 * Regular expression that a whole template line must match before it is rewritten with the
	 * request string.
	 */
	private static String testDataParameter;
	
	/**
	 * Page properties file that formatSingleTestData copies into each test-case folder.
	 */
	private static String tcPagePropertiesTemplate;
	
	/**
	 * Name written after "!define " by formatSingleTestData and formatTestRequestParams4Fitnesse.
	 */
	private static String requestDataName;
	/**
	 * Output file of formatTestRequestParams4Fitnesse, overwritten on each call.
	 */
	private static String testRequestDataFormatFile;
	
	/**
	 * After formatAllTestData finishes, this holds the request map of the last sheet it processed.
	 */
	private static Map<String, String> requestMap = null;
	public static Map<String, String> getRequestMap() {
		return requestMap;
	}
	public static void setRequestMap(Map<String, String> requestMap) {
		FuncXmlTransfer.requestMap = requestMap;
	}

	/**
	 * Each method that builds or opens a workbook replaces this field, so it only reflects the
	 * latest call.
	 */
	private static HSSFWorkbook funcList = null;
	/**
	 * Set by readFuncXml from the cmdName attribute of the looked-up function.
	 */
	public static String spPackage;
	
	static {
		// The log4j file is resolved against the working directory when the class is first loaded.
		PropertyConfigurator.configure("log4j.properties");
		log = Logger.getLogger(FuncXmlTransfer.class);
	}
	
	/**
	 * Loads the settings from config.properties on the class path, opened anew on each call. A
	 * missing TestCaseNumber makes parseInt throw NumberFormatException, which the IOException
	 * handler does not catch.
	 */
	public static void init(){
		Properties pros = new Properties();
		in = FuncXmlTransfer.class.getClassLoader().getResourceAsStream("config.properties");
		
		try{
			pros.load(in);
			in.close();
			// Because the number is parsed before the other keys, a bad value leaves every later
			// setting unassigned as well.
			testCaseNum = Integer.parseInt(pros.getProperty("TestCaseNumber"));
			testDataTemplate = pros.getProperty("TestDataTemplate");
			testCasePrefix = pros.getProperty("TestCasePrefix");
			testDataParameter = pros.getProperty("TestDataParameter");
			tcPagePropertiesTemplate = pros.getProperty("TcPagePropertiesTemplate");
			requestDataName = pros.getProperty("RequestDataName");
			testRequestDataFormatFile = pros.getProperty("TestRequestDataFormatFile");
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 生成测试数据excel模板
	 * @param fileName 功能号文件(功能的XML描述文件)
	 */
	public static void generateTestDataTemplate(String fileName){
		// A fresh workbook on each call, so sheets from an earlier call are not carried over.
		funcList = new HSSFWorkbook();
		log.info("读取功能号文件......");
		XmlParser parser = new XmlParser();
		parser.readFile(fileName);
		List<Element> funcs = parser.getFuncList();
		int count = 0;
		log.info("开始转换测试数据模板......");
		for(Element func : funcs){
			//取功能号id
			String funcId = func.attributeValue("id");
			List<Element> infds = parser.getFieldsInElements(funcId, "in");
			//创建excel
			//每个功能号作为一个sheet，sheet以功能号命名，输入字段名写在第一行
			HSSFSheet funcSheet = FuncXmlTransfer.funcList.createSheet(funcId);
			HSSFRow row = funcSheet.createRow(0);
			int cellnum = 0;
			for(Element fd : infds){
				HSSFCell cell = row.createCell(cellnum);
				// Field ids are stored as text cells, which is what the format methods read back
				// with getStringCellValue.
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				String fieldName = fd.attributeValue("id");
				cell.setCellValue(fieldName);
				cellnum++;
			}
			count++;
		}
		log.info("开始生成测试数据模板文件.......");
		FileOutputStream fos = null;
		try{
			// Drops the last four characters without checking them, so "a/Func.xml" is saved as
			// "a/Func.xls".
			String newfn = fileName.substring(0, fileName.length() - ".xml".length());
			File file = new File(newfn + ".xls");
			fos = new FileOutputStream(file);
			funcList.write(fos);
			fos.flush();
			log.info("生成excel成功,总共生成了......." + count +"个测试数据模板！");
		}catch (FileNotFoundException e){
			log.error("excel生成失败:" + e.getMessage());
		}catch(IOException e){
			log.error("excel生成失败:" + e.getMessage());
		}finally{
			if(fos != null){
				try {
					fos.close();
					log.info("关闭流文件.......");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 格式化每个单独测试用例的测试数据，生成功能接口的测试请求参数包
	 * @param fileName 测试数据excel文件路径
	 * @param funcId 功能号，对应excel中的sheet名
	 * @param testDataPath 测试数据文件路径
	 * @param caseNum 测试用例编号
	 */
	public static void formatSingleTestData(String fileName, String funcId, String testDataPath, int caseNum){
		
		try{
			log.info("开始进行生成测试数据.......");
			// The workbook is read from disk again on every call, so edits to the file between
			// cases are picked up.
			funcList = new HSSFWorkbook(new FileInputStream(new File(fileName)));
			
			//取功能号接口的数据sheet
			HSSFSheet funcSheet = funcList.getSheet(funcId);
			log.info("正在生成接口" + funcSheet.getSheetName() + "的测试数据");
			
			//取接口请求参数列表,在sheet的第一行
			HSSFRow keyRow = funcSheet.getRow(0);
			log.info("当前测试数据记录数：" + caseNum);
			int fcn = keyRow.getFirstCellNum();
			// For a header with cells in columns 0 to 3, fcn is 0 and lcn is 4, so four fields are
			// logged and the loop visits i = 0..3.
			int lcn = keyRow.getLastCellNum();
			// getLastCellNum is already one past the last cell index; the loop below uses
			// fcn..lcn-1.
			log.info("总共有" + (lcn - fcn) + "个字段");
				//取测试数据
				//默认从第二行开始为每组测试数据
				HSSFRow valueRow = funcSheet.getRow(caseNum);
				
				//取对应列的值并格式化成map
				Map<String, String> request = new LinkedHashMap<String, String>();
				//通过keyCell和valueCell一一对应，生成请求参数的key/value,与功能接口文档的字段保持一致
				HSSFCell key = null;
				HSSFCell value = null;
				// caseNum is used directly as a zero-based row index, so case 1 reads the first
				// row under the header. A missing row or cell gives a single space as its value.
				for(int i = fcn; i < lcn; i++){
					key = keyRow.getCell(i);
					String content = " ";
					if(valueRow != null){	
						value = valueRow.getCell(i);
						if(value != null){
							// Forcing the string type lets numeric cells be read as text. This
							// changes only the in-memory workbook, not the file.
							value.setCellType(HSSFCell.CELL_TYPE_STRING);
							content = value.getStringCellValue();
						}
					}
					// LinkedHashMap keeps header order; a repeated header name keeps its first
					// position but takes the later column's value.
					request.put(key.getStringCellValue(), content);
				}
				
				String tempStr = request.toString();
				// Every "=" is replaced, including any inside values, e.g. {a=1, b=x} becomes
				// {a:1, b:x}.
				tempStr = tempStr.replace("=", ":");
				StringBuffer requestStr = new StringBuffer("!define ");
				// With RequestDataName "req" the result is "!define req [!{a:1, b:x}]".
				requestStr = requestStr.append(requestDataName).append(" [!").append(tempStr).append("]");
				
				log.info("Fitnesse请求参数文件为: " + requestStr.toString());
				
				//生成单个的测试数据请求参数文件，改写fitnesse的参数文件
				String paramValue = requestStr.toString();
				// Writes the case's content file from the template, putting the request line where
				// the placeholder matched.
				searchParameter(testDataPath, paramValue);
				
				//格式化properties文件路径
				//根据content文件路径转换出对应的properties路径
				String propPath = pathTransfer(testDataPath);
				//拷贝测试用例的页面属性文件
				copyPropertiesFile(tcPagePropertiesTemplate, propPath);
	
		} catch (FileNotFoundException e) {
			// An I/O failure only logs, so the content file or properties copy may be left absent
			// for that case.
			log.error("生成测试数据失败：" + e.getMessage());
		} catch (IOException e) {
			log.error("生成测试数据失败：" + e.getMessage());
		}
		
	}
	
	/**
	 * 生成测试请求参数模板文件，其中参数均为空
	 * @param fileName
	 * @param funcId
	 */
	public static void formatTestRequestParams4Fitnesse(String fileName, String funcId){
		
		// Uses the path loaded by init, so init must have run or the File constructor gets null.
		File contentFile = new File(testRequestDataFormatFile);
		
		PrintWriter fw = null;
		
		try{
			// Opened before the workbook, so the output file is emptied even if reading the
			// workbook then fails.
			fw = new PrintWriter(contentFile);
			
			log.info("开始进行生成测试数据.......");
			funcList = new HSSFWorkbook(new FileInputStream(new File(fileName)));
			
			//取功能号接口的数据sheet
			HSSFSheet funcSheet = funcList.getSheet(funcId);
			log.info("正在生成接口" + funcSheet.getSheetName() + "的参数请求模板");
			
			//取接口请求参数列表
			HSSFRow keyRow = funcSheet.getRow(0);
			int fcn = keyRow.getFirstCellNum();
			int lcn = keyRow.getLastCellNum();
			log.info("总共有" + (lcn - fcn) + "个字段");
				
				//取参数名并格式化成map，值均为空
				Map<String, String> request = new LinkedHashMap<String, String>();
				HSSFCell key = null;
				for(int i = fcn; i < lcn; i++){
					key = keyRow.getCell(i);
					// Every value is a single space, giving a request template with all parameters
					// blank.
					String content = " ";
					request.put(key.getStringCellValue(), content);
				}
				
				String tempStr = request.toString();
				tempStr = tempStr.replace("=", ":");
				StringBuffer requestStr = new StringBuffer("!define ");
				requestStr = requestStr.append(requestDataName).append(" [!").append(tempStr).append("]");
				
				log.info("Fitnesse请求参数文件为: " + requestStr.toString());

				fw.println(requestStr.toString());
				
				fw.flush();
	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fw != null){
				fw.close();
			}
		}
		
	}
	
	/**
	 * Builds one request line per sheet and writes "funcId:!define applyParam [!{...}]" to a fixed
	 * content file. Sheets are taken in workbook order.
	 */
	public static void formatAllTestData(String fileName){
		//生成所有接口的测试请求参数文件
		File contentFile = new File("D:\\testuser\\content.txt");
		PrintWriter pw = null;
		
		try{
			
			log.info("开始进行生成测试数据.......");
			pw = new PrintWriter(contentFile);
			funcList = new HSSFWorkbook(new FileInputStream(new File(fileName)));
			
			//取功能号接口的数据sheet
			int sheetNum = funcList.getNumberOfSheets();
			String funcId = null;
			
			for(int i = 0; i < sheetNum; i++){
				HSSFSheet funcSheet = funcList.getSheetAt(i);
				funcId = funcSheet.getSheetName();
				log.info("正在生成接口" + funcId + "的测试数据");
				
				//取接口请求参数列表
				HSSFRow keyRow = funcSheet.getRow(0);
				int frn = funcSheet.getFirstRowNum();
				// getLastRowNum is the index of the last row, so a sheet with only its header row
				// gives 0 and takes the else branch.
				int lrn = funcSheet.getLastRowNum();
				log.info("当前测试数据记录数：" + lrn);
				
				int fcn = keyRow.getFirstCellNum();
				int lcn = keyRow.getLastCellNum();
				log.info("总共有" + (lcn - fcn) + "个字段");
				
				//通过keyCell和valueCell一一对应，生成请求参数的key/value,与功能接口文档的字段保持一致
				HSSFCell key = null;
				HSSFCell value = null;
				
				//取测试数据，存在两种情况，完全没有测试数据的和有一行以
				//上测试数据的，前者在生成表格时就将key生成，后者默认从第二行开始为每组测试数据
				Map<String, String> request = new LinkedHashMap<String, String>();
				if(lrn != 0){
					// Reads rows r + 1, so with frn 0 and lrn 3 it visits rows 1, 2 and 3. All
					// rows write into the same map, so each key ends with the value from the last
					// row visited.
					for(int r = frn; r < lrn; r++){
						HSSFRow valueRow = funcSheet.getRow(r + 1);
				
						//取对应列的值并格式化成map
						for(int j = fcn; j < lcn; j++){
							key = keyRow.getCell(j);
							String content = " ";
							if(valueRow != null){	
								value = valueRow.getCell(j);
								if(value != null){
									value.setCellType(HSSFCell.CELL_TYPE_STRING);
									content = value.getStringCellValue();
								}
							}
							request.put(key.getStringCellValue(), content);
						}
					}
				}else{
			
					//取对应列的值并格式化成map
					for(int j = fcn; j < lcn; j++){
						key = keyRow.getCell(j);
						String content = " ";
						request.put(key.getStringCellValue(), content);
					}
				}
				
				//保存当前接口的请求参数
				FuncXmlTransfer.setRequestMap(request);
				
				String tempStr = request.toString();
				tempStr = tempStr.replace("=", ":");
				// Unlike the single-case methods, the define name here is fixed rather than taken
				// from RequestDataName.
				StringBuffer requestStr = new StringBuffer("!define applyParam [!");
				requestStr = requestStr.append(tempStr).append("]");
				
				log.info("Fitnesse请求参数文件为: " + requestStr.toString());
				pw.println(funcId + ":" + requestStr.toString());
			}
			pw.flush();
		} catch (FileNotFoundException e) {
			log.error("生成测试数据失败：" + e.getMessage());
		} catch (IOException e) {
			log.error("生成测试数据失败：" + e.getMessage());
		}finally{
			if(pw != null){
				pw.close();
			}
		}
		
	}
	
	/**
	 * 生成单个测试用例的测试数据
	 * @param testDataPath 测试数据文件
	 * @param paramValue 测试参数
	 */
	public static void searchParameter(String testDataPath, String paramValue){
		
		File file = new File(testDataTemplate);
		PrintWriter pw = null;
		FileReader fr = null;
		BufferedReader br = null;
		
		//读取content内容，设置占位符，将请求参数名称置入
		String line = "";
		// The pattern comes from TestDataParameter, so its regex syntax applies both to matching
		// and to the replaceAll below.
		Pattern pattern = Pattern.compile(testDataParameter);
		Matcher m = null;
		
		try{
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			// The target file is created or truncated before the template is read in.
			pw = new PrintWriter(new File(testDataPath));
			while((line = br.readLine()) != null){
				m = pattern.matcher(line);
				// matches() requires the whole line to fit the pattern; lines that only contain it
				// somewhere are copied unchanged.
				if(m.matches()){
					log.info("找到被替换的参数：" + line);
					// quoteReplacement keeps any "$" or "\" in the request string literal instead
					// of treating it as a group reference.
					line = line.replaceAll(testDataParameter, Matcher.quoteReplacement(paramValue));
					log.info("替换后的参数值为: " + line);
				}
				// Every template line is written, replaced or not, so the output mirrors the
				// template apart from the placeholder lines.
				pw.println(line);
			}
			pw.flush();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(fr != null) try {
				fr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(br != null) try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(pw != null){
				pw.close();
			}
		}
	}
	
	/**
	 * 拷贝测试用例属性文件
	 * @param oldFilePath
	 * @param newFilePath
	 */
	public static void copyPropertiesFile(String oldFilePath, String newFilePath){
		File oldFile = new File(oldFilePath);
		File newFile = new File(newFilePath);
		
		FileChannel fcin = null;
		FileChannel fcout = null;
		try{
			 fcin = new FileInputStream(oldFile).getChannel();
			 // The destination is created or truncated here, before any bytes are copied.
			 fcout = new FileOutputStream(newFile).getChannel();
			 long size = fcin.size();
			 // Copies from position 0 up to the source size taken just before.
			 fcin.transferTo(0, size, fcout);
		}catch(FileNotFoundException e){
			e.printStackTrace();
	    }catch(IOException e){
			e.printStackTrace();
		}finally{
			if(fcin != null){
				try {
					fcin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fcout != null) {
				try {
					fcout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Looks up one function element by id and stores and prints its cmdName attribute.
	 */
	public static void readFuncXml(String filePath, String funcId){
		XmlParser parser = new XmlParser();
		parser.readFile(filePath);
		log.info("所调用的功能号名称为: " + funcId);
		Element fc = parser.getFunc(funcId);
		// A function id that isn't found makes this dereference throw NullPointerException.
		spPackage = fc.attributeValue("cmdName");
		System.out.println(spPackage);
	}
	
	/**
	 * Removes the last eleven characters, the length of "content.txt", without checking them, so
	 * "x/TestCase7/content.txt" becomes "x/TestCase7/properties.xml".
	 */
	public static String pathTransfer(String filePath){
		int len = filePath.length();
		int postFixLen = "content.txt".length();
		String folderPath = filePath.substring(0, len - postFixLen);
		
		return folderPath + "properties.xml";
	}
	
	public static void main(String[] args) {
		FuncXmlTransfer.readFuncXml("D:/testuser/plsqlcoverage/MortMgr.Functions.xml", "502100301");
	}

}
