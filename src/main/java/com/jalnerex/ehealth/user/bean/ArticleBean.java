/*
 * Mutable holder for one article entry: id, title, summary, created date, image link, category
 * name and related link. Each is a String with its own getter and setter, and each stays null
 * until set.
 */
package com.jalnerex.ehealth.user.bean;

/** 文章
 *
 */
public class ArticleBean {

    /** 文章ID **/
    private String ArticleId;
    /** 文章标题 **/
    private String Title;
    /** 文章摘要 **/
    private String Summary;
    /** 创建日期 **/
    private String CreatedDate;
    /** 图片链接 **/
    private String imgUrl;
    /** 类别 **/
    private String CategoryName;
    /** 关联地址 **/
    private String Url;


    public String getArticleId() {
        return ArticleId;
    }

    public void setArticleId(String articleId) {
        ArticleId = articleId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * The date is kept as raw text with no parsing, so ordering or formatting it is left to the
     * caller.
     */
    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    /**
     * Url and imgUrl are stored exactly as given; nothing here checks that either is a well-formed
     * link.
     */
    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }
}
