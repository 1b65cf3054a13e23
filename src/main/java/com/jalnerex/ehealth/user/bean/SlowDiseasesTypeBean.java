/*
 * Holds one chronic-disease category as a serializable value object: an id, a display name and a
 * small icon reference. Each is stored and returned unchanged and reads null until set. No
 * serialVersionUID is declared, so the runtime derives one from the class structure.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class SlowDiseasesTypeBean implements Serializable {
    /**
     * CategoryId (string): 分类ID ,
     * CategoryName (string): 分类名称 ,
     * SmallIcon (string): 小图标
     */
    private String CategoryId;
    private String CategoryName;
    private String SmallIcon;

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getSmallIcon() {
        return SmallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        SmallIcon = smallIcon;
    }
}
