/*
 * Carries one health article's id, title, time and content as plain strings, with getters and
 * setters and no checks.
 */
package cn.sytalor.smartmedical.db.entitys;

/**
 * 健康资讯详情: one article as /chims/servlet/viewJkzxDetailServlet gives it ("obj").
 */
public class HeathInfoDetailData {

	private String id;
	private String title;
	private String time;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
