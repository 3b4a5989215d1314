/*
 * Holds a map from string ids to boolean flags, empty at creation; the setter stores the given map
 * itself.
 */
package com.pelladex.logistic.data.env;

import java.util.HashMap;
import java.util.Map;

/**
 * just session,
 * 
 *
 */
class Auth {

	private Map<String,Boolean> idAuth= new HashMap<>();

	
	public Map<String, Boolean> getIdAuth() {
		return idAuth;
	}

	public void setIdAuth(Map<String, Boolean> idAuth) {
		this.idAuth = idAuth;
	}

}
