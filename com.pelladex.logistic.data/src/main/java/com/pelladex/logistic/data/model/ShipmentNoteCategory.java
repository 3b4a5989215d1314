/*
 * Persists a note text keyed by a string id, kept in an isolated soft-weak cache. Two instances
 * are equal when their ids are equal, and two null ids count as equal.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

@Entity
@Cache(type=CacheType.SOFT_WEAK,  isolation=CacheIsolationType.ISOLATED)
@Table(name = "JNOTE06F")
public class ShipmentNoteCategory {
	@Id
	private String id;
	/**
	 * Mapped as a large object, so the note is not limited to a short column length.
	 */
	@Lob
	private String note;

	public ShipmentNoteCategory() {
		super();
	}

	/**
	 * The hash depends on the id alone, matching equals, so instances used as map keys behave by
	 * id.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getId());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ShipmentNoteCategory other = (ShipmentNoteCategory) obj;
		return Objects.equals(getId(), other.getId());
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
