/*
 * Holds one region from a region lookup result: its code, depth, name, id, pid and jyId, plus a
 * list of child regions. Only two levels are typed. The top-level AreaBean holds ChildrenBean
 * entries, and each ChildrenBean holds an untyped List<?>, so the caller must cast any deeper
 * entries. Both classes implement Serializable, so any list placed in children must itself be
 * serializable for the object to be serialized.
 */
package com.garrora.tiku.ui.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地区请求结果JavaBean
 */
public class AreaBean implements Serializable {

	private String code;
	/**
	 * Stored as a string, not a number, so parse it before comparing it numerically.
	 */
	private String depth;
	private List<ChildrenBean> children;
	/**
	 * Typed as Object, so any supplied value is kept as it is, and callers must check its type
	 * before use.
	 */
	private Object createdAt;
	private String id;
	private String name;
	private String pid;
	private Object updatedAt;
	private String jyId;

	public List<ChildrenBean> getChildren() {
		return children;
	}

	public String getCode() {
		return code;
	}

	/**
	 * The getter and setter names use underscores while the fields use camelCase; only these
	 * accessors are public, so renaming a field does not change them.
	 */
	public Object getCreated_at() {
		return createdAt;
	}

	public String getDepth() {
		return depth;
	}

	public String getId() {
		return id;
	}

	public String getJy_id() {
		return jyId;
	}

	public String getName() {
		return name;
	}

	public String getPid() {
		return pid;
	}

	public Object getUpdated_at() {
		return updatedAt;
	}

	public void setChildren(List<ChildrenBean> children) {
		this.children = children;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCreated_at(Object created_at) {
		this.createdAt = created_at;
	}

	public void setDepth(String depth) {
		this.depth = depth;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJy_id(String jy_id) {
		this.jyId = jy_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setUpdated_at(Object updated_at) {
		this.updatedAt = updated_at;
	}

	/**
	 * Has the same fields as AreaBean, but its children list is not typed to a bean class.
	 */
	public static class ChildrenBean implements Serializable {

		private String code;
		private String depth;
		/**
		 * The elements have no declared type, so reading them needs a cast or an instanceof check.
		 */
		private List<?> children;
		private Object createdAt;
		private String id;
		private String name;
		private String pid;
		private Object updatedAt;
		private String jyId;

		public List<?> getChildren() {
			return children;
		}

		public String getCode() {
			return code;
		}

		public Object getCreated_at() {
			return createdAt;
		}

		public String getDepth() {
			return depth;
		}

		public String getId() {
			return id;
		}

		public String getJy_id() {
			return jyId;
		}

		public String getName() {
			return name;
		}

		public String getPid() {
			return pid;
		}

		public Object getUpdated_at() {
			return updatedAt;
		}

		public void setChildren(List<?> children) {
			this.children = children;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setCreated_at(Object created_at) {
			this.createdAt = created_at;
		}

		public void setDepth(String depth) {
			this.depth = depth;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setJy_id(String jy_id) {
			this.jyId = jy_id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public void setUpdated_at(Object updated_at) {
			this.updatedAt = updated_at;
		}
	}
}
