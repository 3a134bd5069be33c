/*
 * Holds one test case: id, name, description, fixture class name and its ordered steps.
 */
package com;

import java.util.List;

public class TestCase {
    private String id;
    private String name;
    private String des;
    /**
     * The case page writes this as the fixture on its first table row, for example
     * !-com.fixture.Open-!.
     */
    private String className;
    /**
     * The steps keep the order in which they appear in the XML.
     */
    private List<Step> steps;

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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }
}
