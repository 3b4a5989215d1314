/*
 * Maps the AP08900F table as a JPA entity and declares the named queries and result-set mappings
 * that read work-in-progress and advance data for an item. The JPQL query loads whole ItemWipData
 * rows for one item. The native queries aggregate AP08900F and related tables into
 * ItemWipGroupedData, ItemWipDetailedData, ItemAdvanceGroupedData and ItemAdvanceDetailedData
 * objects through the constructor mappings declared below. Each native query names its mapping by
 * string, so renaming one side means changing the other as well. Entity instances live in an
 * isolated EclipseLink cache, and the JPQL query skips the cache lookup.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.trans.ItemAdvanceDetailedData;
import com.pelladex.logistic.data.model.trans.ItemAdvanceGroupedData;
import com.pelladex.logistic.data.model.trans.ItemWipDetailedData;
import com.pelladex.logistic.data.model.trans.ItemWipGroupedData;

import jakarta.persistence.Column;
import jakarta.persistence.ColumnResult;
import jakarta.persistence.ConstructorResult;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedNativeQueries;
import jakarta.persistence.NamedNativeQuery;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.QueryHint;
import jakarta.persistence.SqlResultSetMapping;
import jakarta.persistence.SqlResultSetMappings;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Returns the entity rows for the bound item, highest pk.cyclePrg first and, within one cycle, by
 * lastOp ascending. The cache-usage hint DoNotCheckCache makes EclipseLink read from the database
 * instead of answering from objects already cached.
 */
@NamedQuery(name="itemWipData",
	hints = { @QueryHint(name = "eclipselink.cache-usage", value = "DoNotCheckCache") },
	query="select i from ItemWipData i "+
			"where " +
			"i.pk.item=:item "+
			"order by i.pk.cyclePrg desc, i.lastOp")
@NamedNativeQueries({
	// The four WIP queries sum STAQTA for the item bound to itemCode and take the latest STADAT1
	// as lastMov. They exclude any warehouse whose key appears in tabel0ef with tescfa='S'. The
	// left outer join keeps rows that have no phase description, and coalesce turns that missing
	// description into an empty string. The plain pair groups on tiprier, stalavr and staprcr,
	// while the Av pair uses tiprie, stalav and staprc. The detailed variants add year, number and
	// prg to the grouping, so one grouped row can split into several detailed rows.
	@NamedNativeQuery(
			name = "WipGroupedData",
			query = "SELECT tiprier as warehouse,  statip as orderType, " +
					"stalavr as phase, " +
					"coalesce(TLVDES, '') as phaseDescr, " +
					"staprcr as prc, " +
					"sum(staqta) as quantity, max(stadat1) as lastMov " +
					"from ap08900f  left outer join tablv00f on tlvlav=stalavr " +
					"where staart=?itemCode and " +
					"tiprier not in(select keytab from tabel0ef where tescfa='S') " +
					"GROUP BY TIPRIEr, STATIP, TLVDES, STALAVr, staprcr order by staprcr, STALAVr, statip, tiprier",
			resultSetMapping = "ItemWIPResult"
			),
	@NamedNativeQuery(
			name = "WipDetailedData",
			query = "SELECT tiprier as warehouse,  statip as orderType,  " +
					"staann as orderYear,  " +
					"stanum as orderNum,  " +
					"staprg as orderPrg, " +
					"stalavr as phase, " +
					"coalesce(TLVDES, '') as phaseDescr, " +
					"staprcr as prc, " +
					"sum(staqta) as quantity, max(stadat1) as lastMov " +
					"from ap08900f  left outer join tablv00f on tlvlav=stalavr " +
					"where staart=?itemCode and " +
					"tiprier not in(select keytab from tabel0ef where tescfa='S') " +
					"GROUP BY TIPRIEr, STATIP, staann, stanum, staprg, STALAVr, staprcr, TLVDES order by staprcr, STALAVr, statip, tiprier",
			resultSetMapping = "ItemWIPDtlResult"
			),
	@NamedNativeQuery(
			name = "WipGroupedDataAv",
			query = "SELECT tiprie as warehouse,  statip as orderType, " +
					"stalav as phase, " +
					"coalesce(TLVDES, '') as phaseDescr, " +
					"staprc as prc, " +
					"sum(staqta) as quantity, max(stadat1) as lastMov " +
					"from ap08900f  left outer join tablv00f on tlvlav=stalav " +
					"where staart=?itemCode and " +
					"tiprie not in(select keytab from tabel0ef where tescfa='S') " +
					"GROUP BY TIPRIE, STATIP, TLVDES, STALAV, staprc order by staprc, STALAV, statip, tiprie",
			resultSetMapping = "ItemWIPResult"
			),
	@NamedNativeQuery(
			name = "WipDetailedDataAv",
			query = "SELECT tiprie as warehouse,  statip as orderType,  " +
					"staann as orderYear,  " +
					"stanum as orderNum,  " +
					"staprg as orderPrg, " +
					"stalav as phase, " +
					"coalesce(TLVDES, '') as phaseDescr, " +
					"staprc as prc, " +
					"sum(staqta) as quantity, max(stadat1) as lastMov " +
					"from ap08900f  left outer join tablv00f on tlvlav=stalav " +
					"where staart=?itemCode and " +
					"tiprie not in(select keytab from tabel0ef where tescfa='S') " +
					"GROUP BY TIPRIE, STATIP, staann, stanum, staprg, STALAV, staprc, TLVDES order by staprc, STALAV, statip, tiprie",
			resultSetMapping = "ItemWIPDtlResult"
			),
	@NamedNativeQuery(
			name = "advanceData",
			query="select ortpor as type, oranno as year, " +
					"ornror as num, oorlot as prg , " +
					"orproc as prc , oorrep as tool, coalesce(tdesot, '') as toolDescr,  " +
					"sum(orqtap)  as qty, sum(case when ootpri='Q' then 0 else ooreco end) as time, " +
					"min(odatin) as start, " +
					"max(odatac) as due, " +
					"max(coalesce(odator, 0)) as orddate, " +
					"atipar as itemtype " +
					"from oreco00f left outer join tabel0kf on oorrep=keytab " +
					"inner join artic01f on oartic=acdart " +
					"left outer join ordin01f on ortpor=otipor and oranno=oanno and ornror=onumor " +
					"where oartic=?itemCode and oparla=?taskCode and ostatr=0 and orcaus='' " +
					"group by ortpor, oranno, ornror, oorlot, oorrep, coalesce(tdesot, ''), orproc, atipar "+
					"order by ortpor, oranno, ornror, oorlot, orproc ",
					resultSetMapping = "AdvanceDataResult"
			),
	@NamedNativeQuery(
			name = "advanceDataMp",
			query="select ortpor as type, oranno as year, " +
					"ornror as num, oorlot as prg , " +
					"orproc as prc , '' as tool, '' as toolDescr,  " +
					"sum(orqtap)  as qty, sum(case when ootpri='Q' then 0 else ooreco end) as time, " +
					"min(odatin) as start, " +
					"max(odatac) as due, " +
					"max(coalesce(odator, 0)) as orddate, " +
					"atipar as itemtype " +
					"from oreco00f " +
					"inner join artic01f on oartic=acdart " +
					"left outer join ordin01f on ortpor=otipor and oranno=oanno and ornror=onumor " +
					"where oartic=?itemCode and oparla=?taskCode and ostatr=0 and orcaus='' " +
					"group by ortpor, oranno, ornror, oorlot, orproc, atipar "+
					"order by ortpor, oranno, ornror, oorlot, orproc ",
					resultSetMapping = "AdvanceDataResult"
			),
			@NamedNativeQuery(
					name = "advanceDataDetail",
					query="SELECT "
					+ " m.TIPRIE, m.STAART, m.STADES, m.STATIP, m.STAANN, m.STANUM, m.STAPRG, m.STAPRC, "
 					+ "m.STALAV, m.STADAT1, m.STAQTA, m.STABRC, m.STALAV1, m.STAFOR1 ,"
					+ "coalesce(b.pragso, '') AS ragfor1 , m.STALAV2, m.STAFOR2 , "
					+ "COALESCE(c.pragso, ' ') AS ragfor2,  "
 					+ "m.STAQTAUDM, m.STABRCC, m.STAFOR, COALESCE(a.pragso, '') AS ragfor, m.STAPESNET, m.STAPESLOR, coalesce(note, '' ) as note FROM ap08900f m "
                    + "INNER JOIN paramapf on m.tiprie=PAPDE1 "
					+ "LEFT OUTER JOIN piano01e a ON STAFOR=a.pcodic  "
                    + "left outer join jnote03f e on m.tiprie=e.tiprie and m.staart=e.staart and m.statip=e.statip and m.staann=e.staann and m.stanum=e.stanum and m.staprg=e.staprg and m.stabrc=e.stabrc and m.stalav=e.stalav and m.staprc=e.staprc "
					+ "LEFT OUTER JOIN piano01e b ON STAFOR1=b.pcodic  "
                    + "LEFT OUTER JOIN piano01e c ON STAFOR2=c.pcodic ",
							resultSetMapping = "AdvanceDataDetailedResult"
					)
	
	})

@SqlResultSetMappings({
	// Each ConstructorResult passes its columns to a constructor of the target class in mapping
	// order, not SELECT order, so that constructor must accept them in this sequence. For example,
	// prc is selected before quantity but handed over after it. Columns without a type arrive as
	// the driver's own type. In AdvanceDataResult, time counts 0 for rows whose ootpri is 'Q':
	// rows of 5 under 'Q' and 3 otherwise give 3. orddate falls back to 0 when no ordin01f row
	// matches. The Mp query returns empty tool fields and does not group by oorrep, so rows for
	// different tools merge.
	@SqlResultSetMapping(
			name="ItemWIPResult",	
			classes={
					@ConstructorResult(
							targetClass=ItemWipGroupedData.class,
							columns={
									@ColumnResult(name="warehouse"),
									@ColumnResult(name="orderType"),
									@ColumnResult(name="phase"),
									@ColumnResult(name="phaseDescr"),
									@ColumnResult(name="quantity"),
									@ColumnResult(name="prc", type=Integer.class),
									@ColumnResult(name="lastMov", type=LocalDateTime.class)
							})
			}),
	@SqlResultSetMapping(
			name="ItemWIPDtlResult",	
			classes={
					@ConstructorResult(
							targetClass=ItemWipDetailedData.class,
							columns={
									@ColumnResult(name="warehouse"),
									@ColumnResult(name="orderType"),
									@ColumnResult(name="orderYear", type=Integer.class),
									@ColumnResult(name="orderNum", type=Integer.class),
									@ColumnResult(name="orderPrg", type=Integer.class),
									@ColumnResult(name="phase"),
									@ColumnResult(name="phaseDescr"),
									@ColumnResult(name="quantity"),
									@ColumnResult(name="prc", type=Integer.class),
									@ColumnResult(name="lastMov", type=LocalDateTime.class)
							})
			}),
	@SqlResultSetMapping(
			name="AdvanceDataResult",	
			classes={
					@ConstructorResult(
							targetClass=ItemAdvanceGroupedData.class,
							columns={
									@ColumnResult(name="type"),
									@ColumnResult(name="year", type=Integer.class),
									@ColumnResult(name="num", type=Integer.class),
									@ColumnResult(name="prg", type=Integer.class),
									@ColumnResult(name="prc", type=Integer.class),
									@ColumnResult(name="tool"),
									@ColumnResult(name="toolDescr"),
									@ColumnResult(name="qty"),
									@ColumnResult(name="time"),
									@ColumnResult(name="start", type=Integer.class),
									@ColumnResult(name="due", type=Integer.class),
									@ColumnResult(name="orddate", type=Integer.class),
									@ColumnResult(name="itemtype", type=String.class)
							})
			}),
	@SqlResultSetMapping(
			name="AdvanceDataDetailedResult",	
			classes={
					@ConstructorResult(
							targetClass=ItemAdvanceDetailedData.class,
							columns={
									@ColumnResult(name="tiprie"),
									@ColumnResult(name="staart"),
									@ColumnResult(name="stades"),
									@ColumnResult(name="statip"),
									@ColumnResult(name="staann", type=Integer.class),
									@ColumnResult(name="stanum", type=Integer.class),
									@ColumnResult(name="staprg", type=Integer.class),
									@ColumnResult(name="staprc", type=Integer.class),
									@ColumnResult(name="stalav"),
									@ColumnResult(name="stadat1", type=LocalDateTime.class),
									@ColumnResult(name="staqta", type=BigDecimal.class),
									@ColumnResult(name="stabrc"),
									@ColumnResult(name="stalav1"),
									@ColumnResult(name="stafor1", type=Integer.class),
									@ColumnResult(name="ragfor1"),
									@ColumnResult(name="stalav2"),
									@ColumnResult(name="stafor2", type=Integer.class),
									@ColumnResult(name="ragfor2"),
									@ColumnResult(name="staqtaudm", type=BigDecimal.class),
									@ColumnResult(name="stabrcc"),
									@ColumnResult(name="stafor", type=Integer.class),
									@ColumnResult(name="ragfor"),
									@ColumnResult(name="stapesnet", type=BigDecimal.class),
									@ColumnResult(name="stapeslor", type=BigDecimal.class),
									@ColumnResult(name="note", type=String.class)
							})
			})
	
})


@Entity
@Table(name="AP08900F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ItemWipData implements Cloneable {
	
	// Composite key class. The itemWipData query navigates pk.item and pk.cyclePrg, so both
	// attributes must stay in ItemWipDataPk under those names.
	@EmbeddedId
	private ItemWipDataPk pk;
	
	@Column(name="STADES")
	private String itemDescr;
	
	// Same column the native queries report as lastMov; here it is the secondary sort key of
	// itemWipData.
	@Column(name="STADAT1")
	private LocalDateTime lastOp;
	
	// Holds the quantity of a single row, whereas the native queries return STAQTA summed per
	// group.
	@Column(name="STAQTA")
	private BigDecimal quantity;
	
	@Column(name="STALAV1")
	private String nextOp;
	
	// Primitive long, so an instance that has been neither loaded nor set reports 0.
	@Column(name="STAFOR1")
	private long nextSuppl;
	
	@Column(name="STALAV2")
	private String nextOp2;
	
	// Also a primitive long, defaulting to 0 like nextSuppl.
	@Column(name="STAFOR2")
	private long nextSuppl2;
	
	

	// JPA instantiates the entity through this no-argument constructor when reading rows. Every
	// field starts at its default, with pk null and both supplier fields 0.
	public ItemWipData() {
		super();
	};
	
	public ItemWipDataPk getPk() {
		// Returns the key object held by this entity, not a copy, so changing its attributes
		// changes this entity's identity.
		return this.pk;
	}

	public void setPk(ItemWipDataPk pk) {
		// Replaces the whole key. On a managed entity this changes the primary key, which JPA does
		// not expect for an existing row.
		this.pk = pk;
	}
	

	public String getItemDescr() {
		return itemDescr;
	}

	public void setItemDescr(final String itemDescr) {
		this.itemDescr = itemDescr;
	}

	public LocalDateTime getLastOp() {
		return lastOp;
	}

	public void setLastOp(final LocalDateTime lastOp) {
		this.lastOp = lastOp;
	}

	public BigDecimal getQuantity() {
		// May be null for a new instance, because quantity is an object field with no initial
		// value.
		return quantity;
	}

	public void setQuantity(final BigDecimal quantity) {
		this.quantity = quantity;
	}

	public String getNextOp() {
		return nextOp;
	}

	public void setNextOp(final String nextOp) {
		this.nextOp = nextOp;
	}

	public long getNextSuppl() {
		// Never null, unlike the String and BigDecimal getters, since the field is primitive.
		return nextSuppl;
	}

	public void setNextSuppl(final long nextSuppl) {
		this.nextSuppl = nextSuppl;
	}

	public String getNextOp2() {
		return nextOp2;
	}

	public void setNextOp2(final String nextOp2) {
		this.nextOp2 = nextOp2;
	}

	public long getNextSuppl2() {
		return nextSuppl2;
	}

	public void setNextSuppl2(final long nextSuppl2) {
		// Plain assignment with no validation. The value reaches STAFOR2 only when the entity is
		// managed and the persistence context flushes.
		this.nextSuppl2 = nextSuppl2;
	}
}
