/*
 * JPA entity for a task stored in table TABLV00F, keyed by code, with a description and a
 * TaskType. The getTasks query returns every row sorted by code, and equals and hashCode depend
 * only on code.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

@NamedQuery(name = "getTasks", query="select t from Task t order by t.code")
@Entity
@Table(name="TABLV00F")
@Cache(type = CacheType.SOFT_WEAK)
public class Task {

	@Id
	@Column(name = "TLVLAV")
	private String code;
	
	@Column(name = "TLVDES")
	private String description;
	
	/**
	 * The column holds the constant's name, so its values must match a TaskType name. Renaming a
	 * constant breaks the reading of existing rows, but reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "TLVEST")
	private TaskType taskType;

	/**
	 * JPA uses this no-argument constructor to build instances when it loads rows.
	 */
	public Task() {	}

	@UITableColumn(label = "Cod.", columnOrder = 1, columnSize = 100, sortable = true, filterable = true, keyColumn = true)
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@UITableColumn(label = "Descrizione", columnOrder = 2, columnSize = 400, sortable = true, filterable = true)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		Task other = (Task) obj;
		// Two tasks that both have a null code count as equal.
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		return true;
	}

	public TaskType getTaskType() {
		return taskType;
	}

	public void setTaskType(TaskType taskType) {
		this.taskType = taskType;
	}
	
	
}
