/*
 * Maps one pack of a packing list to table JPACKL02F, with its detail lines, outer packing, height
 * and weight. Saving or deleting a pack cascades to its details. Equality and hash codes rest only
 * on the generated id.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.math.BigDecimal;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@Entity
@Table(name="JPACKL02F")
@Cache(type=CacheType.SOFT_WEAK,isolation=CacheIsolationType.ISOLATED)
public class PackingPack{

	static final long serialVersionUID = 7213688447058888658L;

	/**
	 * Each insert takes the next value from the PACKLIST2_ID row of table SEQUENCE, one value at a
	 * time because allocationSize is 1.
	 */
	@Id
	@TableGenerator(name="packSeq2",table="SEQUENCE",pkColumnName="SEQ_NAME",
			valueColumnName="SEQ_COUNT",pkColumnValue="PACKLIST2_ID", allocationSize=1, initialValue=1)
	@GeneratedValue(strategy=GenerationType.TABLE,generator="packSeq2")
	@Getter @Setter private long id;

	@Getter @Setter private int packNo;

	@Getter @Setter
	@ManyToOne
	private PackingList packingList;

	/**
	 * Each detail holds the foreign key through its pack field, and a detail removed from this
	 * list is deleted.
	 */
	@OneToMany(cascade = {CascadeType.ALL}, mappedBy="pack", fetch=FetchType.LAZY, orphanRemoval=true)
	@JoinFetch(value=JoinFetchType.OUTER)
	@Getter @Setter private List<PackingPackDetail> detail;
	
	@ManyToOne
	@JoinFetch(value=JoinFetchType.OUTER)
	@Getter @Setter private ItemPacking outerPacking;
	
	@Column(precision=11,scale=1)
	@Getter @Setter private BigDecimal height;
	
	@Column(precision=11,scale=4)
	@Getter @Setter private BigDecimal weight;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int, so id 5 gives 31 + 5 = 36.
		result = prime * result + (int) (id ^ (id >>> 32));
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
		PackingPack other = (PackingPack) obj;
		// Before persist the id is still 0, so two unsaved packs compare equal.
		if (id != other.id)
			return false;
		return true;
	}

}
