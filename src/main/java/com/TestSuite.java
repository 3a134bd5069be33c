/*
 * Holds one test suite: id, names, description, case count, type and its cases. Values are stored
 * exactly as the setters receive them.
 */
package com;

import java.util.List;

public class TestSuite {
    private String id;
    private String name;
    private String ename;
    private String des;
    /**
     * Parsed from the cnum attribute. Nothing here ties this count to the size of tcList.
     */
    private int caseNum;
    private String type;
    /**
     * A suite element with no children is expected to give an empty list rather than null.
     */
    private List<TestCase> tcList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getCaseNum() {
        return caseNum;
    }

    public void setCaseNum(int caseNum) {
        this.caseNum = caseNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TestCase> getTcList() {
        return tcList;
    }

    public void setTcList(List<TestCase> tcList) {
        this.tcList = tcList;
    }
}
