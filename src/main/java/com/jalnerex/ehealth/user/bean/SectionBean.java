package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 科室: a department in the two-level registration list. A first-level item keeps its name and
 * children; a child keeps its name and its department code as id.
 */
public class SectionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private boolean selected;
    private List<SectionBean> children;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<SectionBean> getChildren() {
        return children;
    }

    public void setChildren(List<SectionBean> children) {
        this.children = children;
    }
}
