/*
 * JPA entity for table ARINI00F, recording lock entries per item, with the lock state, a note, two
 * user codes and a start and due date. Its key is the embedded ItemLockedPk, whose item and type
 * fields the four named queries filter on. The queries select either every row for a type or only
 * those still locked, and optionally narrow them to one item code. The EclipseLink cache is
 * ISOLATED, so instances are not kept in the shared cache but only in each persistence context,
 * held with soft and weak references.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.converters.ItemLockedConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.time.LocalDate;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * The persistent class for the ARINI00F database table.
 * 
 */
@Entity
@Table(name="ARINI00F")
@NamedQueries({@NamedQuery(name="getOpenItemLockedByTypeAndCode", 
						   query="SELECT i FROM ItemLocked i WHERE i.id.item = :code and  i.id.type = :type and i.locked=true"),
			   @NamedQuery(name="getAllItemLockedByTypeAndCode", 
			   			   query="SELECT i FROM ItemLocked i WHERE i.id.item = :code and  i.id.type = :type"),
			   @NamedQuery(name="getOpenItemLockedByType", 
			   			   query="SELECT i FROM ItemLocked i WHERE i.id.type = :type and i.locked=true"),
			   @NamedQuery(name="getAllItemLockedByType", 
	   			   		   query="SELECT i FROM ItemLocked i WHERE  i.id.type = :type")
				})

@Cache(type=CacheType.SOFT_WEAK,isolation=CacheIsolationType.ISOLATED)

public class ItemLocked {
	static final long serialVersionUID = 3224279398625006085L;

	// The named queries reach the item code and type through this key as id.item and id.type.
	@EmbeddedId
	private ItemLockedPk id;

	// ItemLockedConverter maps the INISTA value to and from a boolean; the open-lock queries test
	// locked=true, so they depend on this mapping.
	@Column(name="INISTA")
	@Convert(converter = ItemLockedConverter.class)
	private boolean locked;
	
	@Column(name="ININOT")
	private String note;

	@Column(name="INIUTI")
	private String userStart;

	@Column(name="INIUTS")
	private String userDue;

	// LocalDate fields are mapped directly, relying on the provider's built-in java.time support
	// rather than a converter.
	@Column(name="INIDAI")
	private LocalDate lockStart;
	
	@Column(name="INIDAS")
	private LocalDate lockDue;
	
	/**
	 * Constructor.
	 */
	public ItemLocked() {
		super();
	}

	public ItemLockedPk getId() {
		return this.id;
	}

	public void setId(ItemLockedPk id) {
		this.id = id;
	}
	
	public boolean isLocked() {
		return this.locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}	

	public LocalDate getLockStart() {
		return this.lockStart;
	}

	public void setLockStart(LocalDate lockStart) {
		this.lockStart = lockStart;
	}
	
	public LocalDate getLockDue() {
		return this.lockDue;
	}

	public void setLockDue(LocalDate lockDue) {
		this.lockDue = lockDue;
	}
	
	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getUserDue() {
		return this.userDue;
	}

	public void setUserDue(String userDue) {
		this.userDue = userDue;
	}

	public String getUserStart() {
		return this.userStart;
	}

	public void setUserStart(String userStart) {
		this.userStart = userStart;
	}


}
