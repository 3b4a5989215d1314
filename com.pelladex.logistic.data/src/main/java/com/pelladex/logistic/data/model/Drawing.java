/*
 * JPA entity in table JDISEG0F describing a drawing file linked to an Item: its path and file
 * name, version, insertion time and user, and a free-text note. The itemDrawings named query lists
 * one item's drawings ordered by file name. The UITableColumn annotations on the getters lay out a
 * display table with columns ordered 1 to 6. The drawing date belongs to that table but is never
 * stored.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@Entity
@Table(name = "JDISEG0F")
@NamedQuery(name = "itemDrawings", query = "select i from Drawing i where i.item.code=:itemCode order by i.filename")
public class Drawing implements Cloneable {
	
	/**
	 * Ids come from the SEQUENCE table row keyed DRAW_ID, starting at 1. An allocation size of 1
	 * means each insert reserves exactly one value from that counter.
	 */
	@Id
	@TableGenerator(name = "drawSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "DRAW_ID", allocationSize = 1, initialValue = 1)
	@GeneratedValue(strategy  = GenerationType.TABLE, generator = "drawSeq")
	private long id;

	/**
	 * The outer join fetch loads the Item in the same query as the drawing and still returns a
	 * drawing whose item column is null.
	 */
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	@JoinColumn(columnDefinition = "VARCHAR(15)")
	private Item item;
	
	@Column(length = 5)
	private String version;
	
	private LocalDateTime insertDate;
	
	/**
	 * Excluded from persistence by both the annotation and the Java modifier, so it is null on
	 * every loaded or deserialized instance until setVersionDate is called.
	 */
	@Transient
	private transient LocalDate versionDate;

	@Column(length = 512)
	private String path;

	@Column(length = 512)
	private String filename;
	
	@Column(length = 10)
	private String insertUser;
	
	@Lob
	private String note;
	
	/**
	 * Column 1 of the display table, 90 wide, read-only and sortable.
	 */
	@UITableColumn(columnOrder = 1, columnSize = 90, label = "Versione", editable = false, sortable = true)
	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	@UITableColumn(columnOrder = 4, columnSize = 150, label = "Data inserimento", editable = false, sortable = true)
	public LocalDateTime getInsertDate() {
		return this.insertDate;
	}
	
	public void setInsertDate(LocalDateTime insertDate) {
		this.insertDate = insertDate;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public Drawing() {
		super();
	}

	public Item getItem() {
		return this.item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int hashCode() {
		// Hashing and equality use only the generated id. Unsaved drawings all have id 0, so they
		// count as equal to one another, and the hash changes once an id is assigned.
		return Objects.hash(id);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Drawing other = (Drawing) obj;
		return id == other.id;
	}

	@UITableColumn(columnOrder = 2, columnSize = 400, label = "Disegno", editable = false, filterable = true, sortable = true)
	public String getFilename() {
		return this.filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	/**
	 * The note is the only column marked editable, with multi-line editing, and it can be filtered
	 * and sorted.
	 */
	@UITableColumn(columnOrder = 5, columnSize = 600, label = "Annotazioni", editable = true, multiLineEdit=true, filterable = true, sortable = true)
	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	@UITableColumn(columnOrder = 6, columnSize = 70, label = "Utente", sortable=true)
	public String getInsertUser() {
		return this.insertUser;
	}

	public void setInsertUser(String insertUser) {
		this.insertUser = insertUser;
	}

	/* ------------ Non Persistent -------------------*/

	@UITableColumn(columnOrder = 3, columnSize = 150, label = "Data disegno", editable = false, sortable = true)
	public LocalDate getVersionDate() {
		return this.versionDate;
	}

	/**
	 * Callers must supply this value after loading, because nothing in the entity derives it.
	 */
	public void setVersionDate(LocalDate versionDate) {
		this.versionDate = versionDate;
	}


}
