package com.briberia.monako.data.bean.router;

import java.io.Serializable;

/**
 * One entry of the router UID table: the name of a router and its UID (its base URI).
 */
public class RouterUIDTableEntryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String UID;

	public RouterUIDTableEntryBean() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uid) {
		this.UID = uid;
	}
}
