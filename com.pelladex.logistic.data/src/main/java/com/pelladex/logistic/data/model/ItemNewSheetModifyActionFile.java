/*
 * Persistent attachment that belongs to an ItemNewSheetModifyAction and holds a file name and the
 * file's full bytes in one database row. Its id comes from the table generator named sheetdnSeq,
 * which is declared on ItemNewSheetModifyCycle, so both entities draw ids from the same SEQUENCE
 * counter. The file name is the only value shown as a UI table column.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.Arrays;
import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

@Entity
@Table(name = "JARTM14F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ItemNewSheetModifyActionFile {
	/**
	 * Stays 0 until the persistence provider assigns a generated id.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sheetdnSeq")
	private long id;
	
	@ManyToOne()
	private ItemNewSheetModifyAction action;
	
	@Column(length = 256)
	private String fileName;
	
	/**
	 * The whole content is held in memory as one array and stored in a BLOB column declared with
	 * size 25000000.
	 */
	@Lob
    @Column(columnDefinition="BLOB ( 25000000)")
	private byte[] fileContent;
		
	public ItemNewSheetModifyActionFile() {
		super();
	}
	
	/**
	 * Assigns the fields through the setters, which store the given array reference as it is.
	 */
	public ItemNewSheetModifyActionFile(ItemNewSheetModifyAction action, String fileName, byte[] fileContent) {
		super();
		this.setAction(action);
		this.setFileName(fileName);
		this.setFileContent(fileContent);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@UITableColumn(columnOrder = 1, label = "File", columnSize = 360)
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public ItemNewSheetModifyAction getAction() {
		return action;
	}

	public void setAction(ItemNewSheetModifyAction action) {
		this.action = action;
	}
	
	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	/**
	 * Mixes the content bytes, the name and the id but not the action, in line with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(fileContent);
		result = prime * result + Objects.hash(fileName, id);
		return result;
	}

	/**
	 * Two files are equal when their bytes, name and id all match, so two unsaved files with id 0
	 * and identical name and bytes count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemNewSheetModifyActionFile other = (ItemNewSheetModifyActionFile) obj;
		return Arrays.equals(fileContent, other.fileContent) && Objects.equals(fileName, other.fileName)
				&& id == other.id;
	}
}
