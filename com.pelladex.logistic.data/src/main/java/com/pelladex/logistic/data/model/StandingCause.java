/*
 * JPA entity for a cause stored in table TABLP00F, keyed by its code, with a description and a
 * type column. The two named queries select causes by type: one leaves out types N, X, 8 and O,
 * the other keeps only type 8, and both sort by code. Equality and hashing use the code alone.
 * getNote reads a note for each type from system properties.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

@NamedQueries({
	@NamedQuery(name = "standingCause", query="select s from StandingCause s where s.type not in('N', 'X', '8', 'O') order by s.code"),
	@NamedQuery(name = "standingCauseMan", query="select s from StandingCause s where s.type in('8') order by s.code")
})
@Entity
@Cache(type = CacheType.SOFT_WEAK)
@Table(name="TABLP00F")
public class StandingCause {
	// Prefix of the system property that getNote reads; the type is appended to it to form the
	// key.
	public static final String CAUSE_NOTE = "com.pelladex.cause.note";
	@Id
	@Column(name="TBACAU")
	private String code = null;

	@Column(name="TBADES")
	private String description = null;
	
	@Column(name="TBAPRE")
	private String type = null;

	public void setCode(String code) {
		this.code = code;
	}
	
	@UITableColumn(columnOrder = 1, columnSize = 60, filterable = true, keyColumn = true, sortable = false, mainColumn = false, label = "Cod.Fermo")
	public String getCode() {
		return code;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@UITableColumn(columnOrder = 2, columnSize = 200, filterable = true, keyColumn = false, sortable = false, mainColumn = true, label = "Descrizione Fermo")
	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash uses only code, matching equals, so two instances with the same code always
		// give the same hash.
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StandingCause other = (StandingCause) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return code +" - "+ description;
	}
	
	public String getNote() {
		// The key is the prefix plus the type, so type "7" reads com.pelladex.cause.note7, and a
		// null type gives a key ending in "null". When the property is unset, type "7" falls back
		// to the built-in maintenance text and any other type to an empty string.
		return System.getProperty(CAUSE_NOTE + getType(), 
				getType() != null && getType().equals("7") ? 
						"CONTROLLO LIVELLO OLIO IDRAULICO E LUBRIFICAZIONE GUIDE SOSTITUZIONE FILTRI. PULIZIA INTERNO MACCHINA, " + 
						"PULIZIA PINZE O INGRASSAGGIO AUTOCENTRANTE (OVE PRESENTE), PULIZIA RIPARI E PAVIMENTO INTORNO ALLA MACCHINA" 
						: "");
	}
	
}
