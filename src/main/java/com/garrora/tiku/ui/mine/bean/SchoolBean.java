/*
 * Holds one page of a school list result: paging figures such as the current page, last page, page
 * size, item range and total, links to other pages, and the schools themselves as DataBean entries
 * in data. The accessors store and return values without checking or deriving anything, so nothing
 * keeps currentPage within 1 to lastPage or the size of data equal to perPage. Unset int fields
 * read as 0 and unset references as null, so a default-constructed instance looks like an empty
 * page with no data.
 */
package com.garrora.tiku.ui.mine.bean;

import java.io.Serializable;
import java.util.List;

public class SchoolBean implements Serializable {

	private int currentPage;
	private String firstPageUrl;
	private int from;
	private int lastPage;
	private String lastPageUrl;
	private String nextPageUrl;
	private String path;
	private int perPage;
	/**
	 * Typed as Object, unlike the other page links, so callers cannot read it as a String without
	 * a check.
	 */
	private Object prevPageUrl;
	private int to;
	private int total;
	private String provinceId;
	private String cityId;

	private String name;

	/**
	 * Null until set, so check it before iterating.
	 */
	private List<DataBean> data;

	public String getCityId() {
		return cityId;
	}

	public int getCurrent_page() {
		return currentPage;
	}

	public List<DataBean> getData() {
		return data;
	}

	public String getFirst_page_url() {
		return firstPageUrl;
	}

	public int getFrom() {
		return from;
	}

	public int getLast_page() {
		return lastPage;
	}

	public String getLast_page_url() {
		return lastPageUrl;
	}

	public String getName() {
		return name;
	}

	public String getNext_page_url() {
		return nextPageUrl;
	}

	public String getPath() {
		return path;
	}

	public int getPer_page() {
		return perPage;
	}

	public Object getPrev_page_url() {
		return prevPageUrl;
	}

	/**
	 * The accessor is spelled differently from the field provinceId, so callers must use
	 * getProvenceId and setProvenceId.
	 */
	public String getProvenceId() {
		return provinceId;
	}

	public int getTo() {
		return to;
	}

	public int getTotal() {
		return total;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCurrent_page(int current_page) {
		this.currentPage = current_page;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public void setFirst_page_url(String first_page_url) {
		this.firstPageUrl = first_page_url;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setLast_page(int last_page) {
		this.lastPage = last_page;
	}

	public void setLast_page_url(String last_page_url) {
		this.lastPageUrl = last_page_url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNext_page_url(String next_page_url) {
		this.nextPageUrl = next_page_url;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPer_page(int per_page) {
		this.perPage = per_page;
	}

	public void setPrev_page_url(Object prev_page_url) {
		this.prevPageUrl = prev_page_url;
	}

	public void setProvenceId(String provence_id) {
		this.provinceId = provence_id;
	}

	public void setTo(int to) {
		this.to = to;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * One school entry. MineSchoolSelectAdapter displays and highlights its name, and passes the
	 * whole entry to its listener when the school is selected.
	 */
	public static class DataBean implements Serializable {

		private String alias;
		private String areaId;
		private String cityId;
		/**
		 * stage, expCodeId and status are ints that read as 0 when unset, so a 0 cannot be told
		 * apart from a missing value.
		 */
		private int stage;
		private int expCodeId;
		private int status;
		private String codeId;
		private String name;
		private String provinceId;


		public String getAlias() {
			return alias;
		}

		public String getArea_id() {
			return areaId;
		}

		public String getCity_id() {
			return cityId;
		}

		public String getCode_id() {
			return codeId;
		}

		public int getExp_code_id() {
			return expCodeId;
		}

		public String getName() {
			return name;
		}

		public String getProvince_id() {
			return provinceId;
		}

		public int getStage() {
			return stage;
		}

		public int getStatus() {
			return status;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public void setArea_id(String area_id) {
			this.areaId = area_id;
		}

		public void setCity_id(String city_id) {
			this.cityId = city_id;
		}

		public void setCode_id(String code_id) {
			this.codeId = code_id;
		}

		public void setExp_code_id(int exp_code_id) {
			this.expCodeId = exp_code_id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setProvince_id(String province_id) {
			this.provinceId = province_id;
		}

		public void setStage(int stage) {
			this.stage = stage;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
