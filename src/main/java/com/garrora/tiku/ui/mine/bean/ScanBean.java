/*
 * Carries the fields of one scan result as strings: grade_id, img_no, paper_id, sign, subject_id
 * and url. The getters and setters store and return values without any checks, and unset fields
 * read as null. Because it is Serializable, an instance can be serialized as a whole.
 */
package com.garrora.tiku.ui.mine.bean;

import java.io.Serializable;

public class ScanBean implements Serializable {
	private String grade_id;
	private String img_no;
	private String paper_id;
	private String sign;
	private String subject_id;
	private String url;

	public String getGrade_id() {
		return grade_id;
	}

	public String getImg_no() {
		return img_no;
	}

	public String getPaper_id() {
		return paper_id;
	}

	public String getSign() {
		return sign;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public String getUrl() {
		return url;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public void setImg_no(String img_no) {
		this.img_no = img_no;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
