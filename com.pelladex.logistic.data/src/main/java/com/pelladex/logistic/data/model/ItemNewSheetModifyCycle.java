/*
 * Persistent line of an ItemNewSheetModify that records new and old balluned drawing references, a
 * change type, a description and a phase. Many lines point to one sheet through the sheet field.
 * UITableColumn annotations on the getters lay the five visible fields out as editable table
 * columns 1 to 5, and ItemSheetModifyCycleColorProvider colors the first one. Identity rests on
 * the object itself until an id is assigned, and on that id afterwards.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.trans.ItemSheetModifyCycleColorProvider;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

@Entity
@Table(name = "JARTM12F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ItemNewSheetModifyCycle {
	/**
	 * Declares the sheetdnSeq generator, which reads each new id from the SEQUENCE table row whose
	 * SEQ_NAME is SHEETFN_ID. With allocationSize 1, that row is read for every single id.
	 * ItemNewSheetModifyActionFile uses the same generator name.
	 */
	@Id
	@TableGenerator(name = "sheetdnSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "SHEETFN_ID", allocationSize = 1, initialValue = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sheetdnSeq")
	private long id;
	
	@ManyToOne()
	private ItemNewSheetModify sheet;
	
	@Column(length = 15)
	private String newBallunedDrawing;
	
	@Column(length = 15)
	private String oldBallunedDrawing;
	
	/**
	 * Stored as the constant's name, so renaming an ItemSheetModifyCycleType constant stops
	 * existing rows from mapping back to it.
	 */
	@Enumerated(jakarta.persistence.EnumType.STRING)
	@Column(length = 15)
	private ItemSheetModifyCycleType type;
	
	@Lob
	private String description;
	
	@Column(length = 15)	
	private String phase;
		
	/**
	 * No-argument constructor that JPA needs for loading rows; it leaves every string null.
	 */
	public ItemNewSheetModifyCycle() {
		super();
	}
	
	/**
	 * Creates an unsaved line for the given sheet with all four text fields set to empty strings;
	 * type stays null until it is chosen.
	 */
	public ItemNewSheetModifyCycle(ItemNewSheetModify sheet) {
		super();
		this.sheet = sheet;
		this.newBallunedDrawing = "";
		this.oldBallunedDrawing = "";
		this.description = "";
		this.phase = "";
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ItemNewSheetModify getSheet() {
		return sheet;
	}

	public void setSheet(ItemNewSheetModify sheet) {
		this.sheet = sheet;
	}

	@UITableColumn(columnOrder = 1, label = "Pallinatura", columnSize = 100, editable = true, colorProvider = ItemSheetModifyCycleColorProvider.class)
	public String getNewBallunedDrawing() {
		return newBallunedDrawing;
	}

	public void setNewBallunedDrawing(String newBallunedDrawing) {
		this.newBallunedDrawing = newBallunedDrawing;
	}

	@UITableColumn(columnOrder = 2, label = "Pallinatura precedente", columnSize = 100, editable = true)
	public String getOldBallunedDrawing() {
		return oldBallunedDrawing;
	}

	public void setOldBallunedDrawing(String oldBallunedDrawing) {
		this.oldBallunedDrawing = oldBallunedDrawing;
	}

	@UITableColumn(columnOrder = 3, label = "Nuovo/modif./cancellato", columnSize = 120, editable = true)
	public ItemSheetModifyCycleType getType() {
		return type;
	}

	public void setType(ItemSheetModifyCycleType type) {
		this.type = type;
	}

	@UITableColumn(columnOrder = 4, label = "Descrizione pallinatura", columnSize = 320, editable = true, multiLineEdit = true)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@UITableColumn(columnOrder = 5, label = "Fase modifica", columnSize = 120, editable = true)
	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	/**
	 * While the id is 0, this returns the identity hash inherited from Object; once an id is set,
	 * the hash comes from the id alone.
	 */
	@Override
	public int hashCode() {
		if(id == 0l)
			return super.hashCode();
		else
			return Objects.hash(id);
	}

	/**
	 * Saved lines are equal when their ids match; while this line's id is 0, only the same
	 * instance is equal, so two new blank lines stay distinct.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemNewSheetModifyCycle other = (ItemNewSheetModifyCycle) obj;
		if(id == 0l)
			return super.equals(obj);
		else
			return id == other.id;
	}
}
