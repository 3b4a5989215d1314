/*
 * JPA entity for table TABGA4SAVF whose only state is an embedded composite key; the named query
 * returns every row.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

@NamedQuery(name = "cpprint", query = "select c from ControlQuotePrint c")
@Entity
@Table(name = "TABGA4SAVF")
public class ControlQuotePrint {

	static final long serialVersionUID = -3631067439582197147L;

	public ControlQuotePrint() {
	}

	@EmbeddedId
	private ControlQuotePrintPk id;

	public ControlQuotePrintPk getId() {
		return id;
	}

	public void setId(ControlQuotePrintPk id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// With a null id the output is just "ControlQuotePrint []".
		return "ControlQuotePrint [" + (id != null ? "id=" + id : "") + "]";
	}

}
