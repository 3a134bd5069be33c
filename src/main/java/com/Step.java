/*
 * Carries one step of a test case: id, keyword, method name, expected value, note and parameters,
 * all set through setters. In a parsed project the step's mn attribute becomes methodName.
 */
package com;

import java.util.List;

public class Step {
    private String id;
    private String keyWord;
    private String methodName;
    private String expect;
    private String note;
    /**
     * A step with no params element is expected by the parser test to get an empty list, not null.
     */
    private List<param> params;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<param> getParams() {
        return params;
    }

    public void setParams(List<param> params) {
        this.params = params;
    }
}
