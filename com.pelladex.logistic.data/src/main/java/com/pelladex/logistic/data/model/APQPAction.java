/*
 * JPA entity for one action row on an APQP sheet. It holds the row's description, responsible
 * office, request type, maturity level, approval date and user, note, priority, display flags and
 * attached files. Getters carrying UITableColumn give a table view its column order, labels,
 * widths and editability. getHasFiles derives a paperclip marker from the file list. Identity
 * switches from description to the generated id once the row is saved.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * ISOLATED keeps these entities out of EclipseLink's shared cache. Each persistence context
 * therefore works on its own copy, and SOFT_WEAK lets unused copies be collected.
 */
@Entity
@Table(name = "JAPQP02F")
@Cache(isolation=CacheIsolationType.ISOLATED, type = CacheType.SOFT_WEAK)
public class APQPAction {

	/**
	 * The primitive long stays 0 until the table generator assigns a value on persist. equals and
	 * hashCode use that 0 to tell saved rows from unsaved ones.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "apqpSeq")
	private long id;

	/**
	 * setNewSheet is the only way to change the parent sheet after construction.
	 */
	@ManyToOne
	private APQP apqp;

	@Column(length = 256)
	private String description;

	@Enumerated(EnumType.STRING)
	@Column(length = 15)
	private APQPActionOfficeType officeType;

	@Enumerated(EnumType.STRING)
	@Column(length = 15)
	private APQPActionRequestType requestType;

	@Enumerated(EnumType.STRING)
	@Column(length = 15)
	private APQPMaturityLevelType maturityLevelType;

	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime approveDate;

	@Column(length = 10)
	private String approveUser;

	private int priority;

	private boolean requestNote;

	private boolean readOnly;

	private boolean bold;

	/**
	 * APQPActionFile owns this link through its action field, so a file added here is stored
	 * against this action only if that field points back to it. Cascade ALL persists and deletes
	 * files with the action, and orphanRemoval deletes any file removed from the list.
	 */
	@OneToMany(mappedBy = "action", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
	private List<APQPActionFile> files;

	/**
	 * A Lob holds notes of any length, matching the multi-line editable Note column.
	 */
	@Lob
	private String note;

	/**
	 * JPA needs this no-arg constructor. Creating the list here means new actions never start with
	 * a null file list.
	 */
	public APQPAction() {
		super();
		this.files = new ArrayList<>();
	}

	/**
	 * The sheet argument becomes the parent apqp. requestType, approveDate, approveUser and note
	 * stay null, and id stays 0 until the entity is persisted.
	 */
	public APQPAction(String description, APQPActionOfficeType officeType, APQP sheet, boolean requestNote, int priority, APQPMaturityLevelType maturityLevelType, boolean readOnly, boolean bold) {
		super();
		this.files = new ArrayList<>();
		this.description = description;
		this.officeType = officeType;
		this.apqp = sheet;
		this.requestNote = requestNote;
		this.priority = priority;
		this.maturityLevelType = maturityLevelType;
		this.readOnly = readOnly;
		this.bold = bold;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public APQP getApqp() {
		return apqp;
	}

	public void setNewSheet(APQP sheet) {
		this.apqp = sheet;
	}

	@UITableColumn(columnOrder = 1, label = "Process Development & Costification (VCP)", columnSize = 360)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@UITableColumn(columnOrder = 3, label = "Responsible", columnSize = 160)
	public APQPActionOfficeType getOfficeType() {
		return officeType;
	}

	public void setOfficeType(APQPActionOfficeType officeType) {
		this.officeType = officeType;
	}

	/**
	 * Request is editable in the table, unlike the responsible office and the maturity level.
	 */
	@UITableColumn(columnOrder = 4, label = "Request", columnSize = 120, editable = true)
	public APQPActionRequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(APQPActionRequestType requestType) {
		this.requestType = requestType;
	}

	@UITableColumn(columnOrder = 5, label = "Completed Date", columnSize = 160)
	public LocalDateTime getApproveDate() {
		return approveDate;
	}

	public void setApproveDate(LocalDateTime approveDate) {
		this.approveDate = approveDate;
	}

	@UITableColumn(columnOrder = 6, label = "Note", columnSize = 260, editable = true, multiLineEdit = true)
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * The hash uses the id once saved and the description before, so it changes once the id is
	 * assigned or an unsaved description is edited; avoid holding actions in hashed sets across a
	 * save or rename.
	 */
	@Override
	public int hashCode() {
		return id != 0 ? Long.hashCode(id) : Objects.hashCode(description);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		APQPAction other = (APQPAction) obj;
		// If either action is saved (id not 0) they match by id alone; unsaved ones have id 0 and
		// match by description, so two new actions with the same text count as equal.
		if (id != 0 || other.id != 0)
			return id == other.id ? true : false;
		return Objects.equals(description, other.description);
	}

	/**
	 * The approving user is stored in a column at most 10 characters long.
	 */
	@UITableColumn(columnOrder = 4, label = "Approval User", columnSize = 160)
	public String getApproveUser() {
		return approveUser;
	}

	public void setApproveUser(String approveUser) {
		this.approveUser = approveUser;
	}

	public boolean isRequestNote() {
		return requestNote;
	}

	public void setRequestNote(boolean requestNote) {
		this.requestNote = requestNote;
	}

	public List<APQPActionFile> getFiles() {
		return files;
	}

	public void setFiles(List<APQPActionFile> files) {
		this.files = files;
	}

	@Transient
	@UITableColumn(columnOrder = 0, columnSize = 20, label = "📎", sortable = true)
	public String getHasFiles() {
		// The null check covers a list replaced through setFiles(null). Calling size() on a lazily
		// fetched list may load the files. Sorting compares the paperclip against the empty
		// string, so rows with files group together.
		return files != null && files.size() > 0 ? "📎" : "";
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@UITableColumn(columnOrder = 2, label = "Maturity Level", columnSize = 70)
	public APQPMaturityLevelType getMaturityLevelType() {
		return maturityLevelType;
	}

	public void setMaturityLevelType(APQPMaturityLevelType maturityLevelType) {
		this.maturityLevelType = maturityLevelType;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

}
