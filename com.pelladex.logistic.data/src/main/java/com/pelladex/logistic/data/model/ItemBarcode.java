/*
 * Maps one row of table MOVUP00F to an ItemBarcode entity and declares the JPQL and native SQL
 * queries that read those rows. The JPQL queries list barcodes by item, lot, bolNo or position.
 * The native query "UdmData" joins several tables and is turned into UdmData objects through the
 * "UdmResult" mapping. EclipseLink object-type converters store the quality and status enums as
 * short numeric codes, so JPQL can compare against enum constants while the database keeps
 * numbers. The entity uses an isolated soft-weak cache, and every named JPQL query here bypasses
 * that cache with a hint. Equality and hashing rely only on the id.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.trans.UdmData;

import jakarta.persistence.Column;
import jakarta.persistence.ColumnResult;
import jakarta.persistence.ConstructorResult;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedNativeQueries;
import jakarta.persistence.NamedNativeQuery;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.QueryHint;
import jakarta.persistence.SqlResultSetMapping;
import jakarta.persistence.SqlResultSetMappings;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.ConversionValue;
import org.eclipse.persistence.annotations.Convert;
import org.eclipse.persistence.annotations.ObjectTypeConverter;
import org.eclipse.persistence.annotations.ObjectTypeConverters;
import org.eclipse.persistence.config.CacheUsage;
import org.eclipse.persistence.config.QueryHints;

/**
 * "UdmData" chains four row sets with union all, each bound to the same named parameter itemCode.
 * The first comes from movup00f with mopsca<3 and moptii<>6, with qty equal to mopqta-mopqte and
 * source 'BC'. The second comes from ap08900f with fixed id 'CLAV', location 'FORNITORE' and
 * source 'CL'. The third and fourth sum jpackl04f quantities per packing list and barcode:
 * closed=0 gives 'IN PREPARAZIONE'/'PR', and closed=1 with shipuser=0 gives 'SPEDITI'/'SP'. All
 * branches must keep the same 14 columns in the same order and with compatible types. The other
 * native queries take positional parameters.
 */
@NamedNativeQueries({
 
    
	//Data we can locate
    @NamedNativeQuery(
            name = "UdmData",
            query = "select * from (select mopprg as id , mopqta-mopqte as qty, mopubi as location, moplot as lot, mopqua as qualsts, "
            		+ "mopblo as locksts, coalesce(ortpor, mavtio, otipor) as type , coalesce(oranno, mavano, oanno, 0) as year,  coalesce(ornror, mavnuo, onumor, 0) as num ,  "
            		+ "coalesce(oorlot, mavpro, onulot, 0) as prg, 'BC' as source, coalesce(cicope, '') as operation, '' as supplier, 0 as picking from movup00f as a "
            		+ " left outer join movma07e on mopdai=mdata1 and mopti1=mtipo1 and mopti2=mtipo2 and mopnui=mnumer and moptii=mtipmv and mprore=moppri and mtipop='C' and mgstat=0 and moptii=9 "
            		+ "LEFT OUTER JOIN ordin07f ON otipor=mtipor and oanno=manno and onumor=mnrord and oprog=mprogr AND mtipor<>'' AND mtipor IS NOT NULL "
            		+ "left outer join movav00f on MAVTOC=mtipor and MAVAOC=manno and MAVNOC=mnrord and MAVPOC=mprogr "
            		+ "LEFT OUTER JOIN oreco00f ON mopko1=otipmo AND mopko2=onummo AND mopko3=orpprr AND ostatr=0 AND mopko1='' "
            		+ "AND (mopko2<>0 OR mopko3<>0) "
            		+ "left outer join cicor00f on cicbol=mopbol and mopbol<>'' "
            		+ "where mopart=?itemCode and  mopsca<3  and moptii<>6 order by mopsort) as avanz  union all  "
            		+ "select 'CLAV' as id, staqta as qty, 'FORNITORE' as location, '' as lot, 0 as qualsts, "
             		+ "0 as locksts, statip as type , staann as year,  stanum as num ,  staprg as prg, 'CL' as source, stalav as operation, "
             		+ "pragso as supplier, 0 as picking FROM ap08900f "
             		+ "INNER join piano01e ON stafor=pcodic WHERE staart=?itemCode AND tiprie=(SELECT papde6 FROM paramapf) "
             		+ "union all select * from (select mopprg as id , picko.quantity as qty, 'IN PREPARAZIONE' as location, moplot as lot, 0 as qualsts, "
             		+ "0 as locksts, coalesce(ortpor, mavtio, otipor) as type , coalesce(oranno, mavano, oanno, 0) "
             		+ "as year,  coalesce(ornror, mavnuo, onumor, 0) as num ,  coalesce(oorlot, mavpro, onulot, 0) as prg, 'PR' as source, '' as operation, "
             		+ "'' as supplier, picko.id as picking  from  "
             		+ "(SELECT d.id, a.barcode, sum(a.quantity) as quantity from  jpackl04f AS a \t\t"
             		+ "inner join jpackl03f b on a.PACKDTL_ID=b.id \t\t"
             		+ "inner join jpackl02f c on b.PACK_ID=c.id \t\t"
             		+ "inner join jpackl01f d on c.PACKINGLIST_ID=d.id AND closed=0 WHERE barcode IS NOT NULL GROUP BY d.id, a.barcode) AS picko "
             		+ " inner join movup00f as a on picko.barcode=a.mopprg left outer join movma07e on mopdai=mdata1 and mopti1=mtipo1 and mopti2=mtipo2 and mopnui=mnumer and moptii=mtipmv and mprore=moppri and mtipop='C' and mgstat=0 and moptii=9 "
             		+ "LEFT OUTER JOIN ordin07f ON otipor=mtipor and oanno=manno and onumor=mnrord and oprog=mprogr AND mtipor<>'' AND mtipor IS NOT NULL "
             		+ "left outer join movav00f on MAVTOC=mtipor and MAVAOC=manno and MAVNOC=mnrord and MAVPOC=mprogr "
             		+ "LEFT OUTER JOIN oreco00f ON mopko1=otipmo AND mopko2=onummo AND mopko3=orpprr AND ostatr=0 AND mopko1='' "
             		+ "AND (mopko2<>0 OR mopko3<>0) where mopart=?itemCode and moptii<>6 order by mopsort) as ddt "
             		+ " union all select * from (select mopprg as id , picko.quantity as qty, 'SPEDITI' as location, moplot as lot, 0 as qualsts, "
             		+ "0 as locksts, coalesce(ortpor, mavtio, otipor) as type , coalesce(oranno, mavano, oanno, 0) "
             		+ "as year,  coalesce(ornror, mavnuo, onumor, 0) as num ,  coalesce(oorlot, mavpro, onulot, 0) as prg, 'SP' as source, '' as operation, "
             		+ "'' as supplier, picko.id as picking  from  "
             		+ "(SELECT d.id, a.barcode, sum(a.quantity) as quantity from  jpackl04f AS a \t\t"
             		+ "inner join jpackl03f b on a.PACKDTL_ID=b.id \t\t"
             		+ "inner join jpackl02f c on b.PACK_ID=c.id \t\t"
             		+ "inner join jpackl01f d on c.PACKINGLIST_ID=d.id AND closed=1 and shipuser=0  WHERE barcode IS NOT NULL GROUP BY d.id, a.barcode) AS picko "
             		+ " inner join movup00f as a on picko.barcode=a.mopprg left outer join movma07e on mopdai=mdata1 and mopti1=mtipo1 and mopti2=mtipo2 and mopnui=mnumer and moptii=mtipmv and mprore=moppri and mtipop='C' and mgstat=0 and moptii=9 "
             		+ "LEFT OUTER JOIN ordin07f ON otipor=mtipor and oanno=manno and onumor=mnrord and oprog=mprogr AND mtipor<>'' AND mtipor IS NOT NULL "
             		+ "left outer join movav00f on MAVTOC=mtipor and MAVAOC=manno and MAVNOC=mnrord and MAVPOC=mprogr "
             		+ "LEFT OUTER JOIN oreco00f ON mopko1=otipmo AND mopko2=onummo AND mopko3=orpprr AND ostatr=0 AND mopko1='' "
             		+ "AND (mopko2<>0 OR mopko3<>0) where mopart=?itemCode and moptii<>6 order by mopsort) as ddtsped ",
            resultSetMapping = "UdmResult"
            ),
    @NamedNativeQuery(
    		name = "cycleByUdm",
    		query = "SELECT cicbol FROM movup00f "
             		+ "  inner join oreco00f on mopko1=otipmo and mopko2=onummo  and mopko3=orpprr and ostatr=0 "
             		+ "inner join cicor00f on cictio=ortpor and cicano=oranno and cicnuo=ornror and cicpro=oorlot and cicprc=orproc "
             		+ " WHERE mopbol='' and mopko3<>0 and mopko1=? and mopko2=? and mopko3=?"
    		),
    @NamedNativeQuery(
    		name = "otherBarcodes",
    		query = "select max(a.mopubi) from movup00f a "
            		+ " inner join cicor00f b on cicbol=mopbol and cicbol<>'' where mopsca<3 and mopqua<1 and cicbols=? and "
            		+ "(mopubi='' or mopubi not in(select tubic from tabel0kf where tstrec=0))"
            		),
    @NamedNativeQuery(
	name = "otherBarcodesQg",
	query = "select max(a.mopubi) from movup00f a "
    		+ " where mopsca<3 and mopqua=1 and mopbol=? and (mopubi='' or mopubi not in(select tubic from tabel0kf where tstrec=0))" //QG
    		+ " and mopdep in(select papde7 from paramapf)"
    		)

})
@SqlResultSetMappings({
    // Each UdmData row is passed to a UdmData constructor in exactly this column order, so that
    // constructor must accept 14 arguments with these types. Reordering, adding or renaming a
    // column here needs the same change in every union branch of "UdmData" and in the constructor.
    // picking is 0 in the first two branches and the packing list id in the last two.
    @SqlResultSetMapping(
        name = "UdmResult",
        classes = {
            @ConstructorResult(
                targetClass = UdmData.class,
                columns = {
                @ColumnResult(name="id", type = String.class),
                @ColumnResult(name="qty", type = BigDecimal.class),
                @ColumnResult(name="location", type = String.class),
                @ColumnResult(name="lot", type = String.class),
                @ColumnResult(name="qualsts", type = byte.class),
                @ColumnResult(name="locksts", type = byte.class),                
                @ColumnResult(name="type", type = String.class),
                @ColumnResult(name="year", type = Integer.class),
                @ColumnResult(name="num", type = Integer.class),
                @ColumnResult(name="prg", type = Integer.class),
                @ColumnResult(name="source", type = String.class),
                @ColumnResult(name="operation", type = String.class),
                @ColumnResult(name="supplier", type = String.class),
                @ColumnResult(name="picking", type = Long.class)
                }
            )
        }
    )
})

@Entity
@Table(name = "MOVUP00F")
@ObjectTypeConverters({
	// Each converter maps enum constant names, given as strings, to short codes. For example, a
	// stored MOPQUA of 2 reads as NOT_OK, and setting barcodeStatus to CLOSED writes 3. Renaming
	// an enum constant therefore needs the same rename in objectValue here, or the mapping no
	// longer finds it.
	@ObjectTypeConverter(name = "BarcodeQual", 
			objectType = ItemBarcode.BarcodeQual.class, 
			dataType = Short.class, 
			conversionValues = {
				@ConversionValue(objectValue = "OK", dataValue = "0"),
				@ConversionValue(objectValue = "TO_VERIFY", dataValue = "1"),
				@ConversionValue(objectValue = "NOT_OK", dataValue = "2")
			}),
	@ObjectTypeConverter(name = "BarcodeStatus", 
				objectType = ItemBarcode.BarcodeStatus.class, 
				dataType = Short.class, 
				conversionValues = {
					@ConversionValue(objectValue = "TO_STOCK", dataValue = "0"),
					@ConversionValue(objectValue = "IN_PROD", dataValue = "1"),
					@ConversionValue(objectValue = "IN_STOCK", dataValue = "2"),
					@ConversionValue(objectValue = "CLOSED", dataValue = "3")
				})
})
@NamedQueries({
    // Every query here drops CLOSED barcodes, that is status code 3. Every query also orders by
    // sort, buildDate, itemLot and finally id, so ties resolve in the same order on each run.
    // DoNotCheckCache makes each query read the database instead of answering from the isolated
    // cache. Most queries compare b.itemCode with :item, so :item must be an Item entity.
    // availBarcodes compares b.itemCode.code instead, so there :item is the code value. The
    // queries that test bolNo='' treat an empty bolNo as unassigned. The availBarcodes queries
    // also skip any position that is some MachineTool's dftPosition.
    @NamedQuery(name = "allBarcodes", 
                query = "select b from ItemBarcode b where b.itemCode=:item and b.barcodeStatus<>com.pelladex.logistic.data.model.ItemBarcode.BarcodeStatus.CLOSED order by b.sort, b.buildDate, b.itemLot, b.id",
                hints = @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache)),
    @NamedQuery(name = "availBarcodes", 
                query = "select b from ItemBarcode b where b.itemCode.code=:item and b.itemLot=:lot and b.position not in(select m.dftPosition from MachineTool m) and b.barcodeStatus<>com.pelladex.logistic.data.model.ItemBarcode.BarcodeStatus.CLOSED and b.qualityStatus=com.pelladex.logistic.data.model.ItemBarcode.BarcodeQual.OK order by b.sort, b.buildDate, b.itemLot, b.id",
                hints = @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache)),    
    @NamedQuery(name = "availBarcodesP", 
                query = "select b from ItemBarcode b where b.bolNo=:bolNo and (b.position='' or b.position not in(select m.dftPosition from MachineTool m)) and b.barcodeStatus<>com.pelladex.logistic.data.model.ItemBarcode.BarcodeStatus.CLOSED and b.qualityStatus=com.pelladex.logistic.data.model.ItemBarcode.BarcodeQual.OK order by b.sort, b.buildDate, b.itemLot, b.id",
                hints = @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache)),    
    @NamedQuery(name = "allBarcodesP", 
                query = "select b from ItemBarcode b where b.itemCode=:item and b.barcodeStatus<>com.pelladex.logistic.data.model.ItemBarcode.BarcodeStatus.CLOSED and b.bolNo='' order by b.sort, b.buildDate, b.itemLot, b.id",
                hints = @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache)),
    @NamedQuery(name = "allBarcodesQualOk", 
                query = "select b from ItemBarcode b where b.itemCode=:item and b.barcodeStatus<>com.pelladex.logistic.data.model.ItemBarcode.BarcodeStatus.CLOSED and b.qualityStatus=com.pelladex.logistic.data.model.ItemBarcode.BarcodeQual.OK order by b.sort, b.buildDate, b.itemLot, b.id",
                hints = @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache)), 
    @NamedQuery(name = "allocatedBarcodes", 
                query = "select b from ItemBarcode b where b.position=:position and b.barcodeStatus<>com.pelladex.logistic.data.model.ItemBarcode.BarcodeStatus.CLOSED order by b.sort, b.buildDate, b.itemLot, b.id",
                hints = @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache)),
    @NamedQuery(name = "allBarcodesPQualOk", 
                query = "select b from ItemBarcode b where b.itemCode=:item and b.barcodeStatus<>com.pelladex.logistic.data.model.ItemBarcode.BarcodeStatus.CLOSED  and b.qualityStatus=com.pelladex.logistic.data.model.ItemBarcode.BarcodeQual.OK and b.bolNo='' order by b.sort, b.buildDate, b.itemLot, b.id",
                hints = @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache))                
})
@Cache(
        type = CacheType.SOFT_WEAK,
        isolation = CacheIsolationType.ISOLATED
)
public class ItemBarcode {
    
    // The stored codes come from the BarcodeStatus converter by name, not from ordinal, so
    // reordering these constants leaves the stored data unchanged.
    public enum BarcodeStatus {
        TO_STOCK, IN_PROD, IN_STOCK, CLOSED;        
    }
    
    // Codes are stored through the BarcodeQual converter by name. The JPQL queries that require
    // qualityStatus OK match code 0 only.
    public enum BarcodeQual {
        OK, TO_VERIFY, NOT_OK;
    }
    // Read once when the class loads from the system property com.pelladex.qgwarehouse, falling
    // back to "QG". Setting the property after loading has no effect.
    public static final String QUALITY_GATE_WAREHOUSE = System.getProperty("com.pelladex.qgwarehouse", "QG");
    // Returns true only for a non-null barcode that starts with "(P)" or ")P=" and has at least
    // one character after the prefix. For example, "(P)" alone gives false, "(P)A" gives true, and
    // "P)A" gives false because the prefix does not match.
    public static boolean isValidUDM(String barcode){
    	if (barcode!=null && (barcode.startsWith("(P)") || barcode.startsWith(")P=")) && barcode.length() > 3)
    		return true;
    	return false;
    }
    
    // Primary key in MOPPRG, up to 12 characters. It is also the only field used by equals and
    // hashCode.
    @Id
    @Column(name = "MOPPRG", length = 12)
    private String id;
    
    @Column(name = "MOPLOT")
    private String itemLot;
    
    // The availBarcodes queries compare this value with MachineTool default positions, and
    // availBarcodesP and allocatedBarcodes also select by it.
    @Column(name = "MOPUBI")
    private String position;
    
    @Column(name = "MOPDEP")
    private String warehouse;
    
    @Column(name = "MOPSORT")
    private String sort;

    // Persisted as a short code through the "BarcodeQual" converter.
    @Column(name = "MOPQUA")
    @Convert("BarcodeQual")
    private BarcodeQual qualityStatus;

    // Persisted as a short code through the "BarcodeStatus" converter.
    @Column(name = "MOPSCA")
    @Convert("BarcodeStatus")
    private BarcodeStatus barcodeStatus;
    
    // An empty string rather than null marks no bolNo in the allBarcodesP and allBarcodesPQualOk
    // queries.
    @Column(name = "MOPBOL")
    private String bolNo;
    
    // Total quantity, with up to 11 digits of which 2 are decimals. getRemainingQty subtracts
    // usedQuantity from it.
    @Column(name = "MOPQTA", precision = 11, scale = 2)
    private BigDecimal quantity;
    
    @Column(name = "MOPQTE", precision = 11, scale = 2)
    private BigDecimal usedQuantity;
    
    @Column(name = "MOPDATG")
    private LocalDate buildDate;
    
    @Column(name = "MOPUMO")
    private LocalDate lastDate;
    
    // key1, key2 and key3 hold MOPKO1, MOPKO2 and MOPKO3. cycleByUdm binds these same columns
    // positionally in that order.
    @Column(name = "MOPKO1")
    private String key1;
    
    // Being a primitive int, this field is 0 when never set. Both native queries that use it treat
    // mopko3<>0 as a meaningful key.
    @Column(name = "MOPKO2")
    private int key2;
    
    @Column(name = "MOPKO3")
    private int key3;
    
    // Loaded lazily through the MOPART join column. Reading it outside an active persistence
    // context may not reach the Item's data.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "MOPART")
    private Item itemCode;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemLot() {
        return itemLot;
    }

    public void setItemLot(String itemLot) {
        this.itemLot = itemLot;
    }

    public String getBolNo() {
        return bolNo;
    }

    public void setBolNo(String bolNo) {
        this.bolNo = bolNo;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        this.itemCode = itemCode;
    }

    public BarcodeQual getQualityStatus() {
        return qualityStatus;
    }

    public void setQualityStatus(BarcodeQual qualityStatus) {
        this.qualityStatus = qualityStatus;
    }

    public BarcodeStatus getBarcodeStatus() {
        return barcodeStatus;
    }

    public void setBarcodeStatus(BarcodeStatus barcodeStatus) {
        this.barcodeStatus = barcodeStatus;
    }

    public BigDecimal getUsedQuantity() {
        return usedQuantity;
    }

    public void setUsedQuantity(BigDecimal usedQuantity) {
        this.usedQuantity = usedQuantity;
    }

    public LocalDate getBuildDate() {
        return buildDate;
    }

    public void setBuildDate(LocalDate buildDate) {
        this.buildDate = buildDate;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
    
    // Computes quantity minus usedQuantity, for example 10.00 − 3.50 = 6.50. A null in either
    // field throws NullPointerException. It matches the qty that the first UdmData branch computes
    // in SQL.
    @Transient
    public BigDecimal getRemainingQty() {
        return getQuantity().subtract(getUsedQuantity());
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public LocalDate getLastDate() {
        return lastDate;
    }

    public void setLastDate(LocalDate lastDate) {
        this.lastDate = lastDate;
    }

    // Hashes only the id, so an entity keeps the same hash across loads as long as its id does not
    // change.
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public boolean equals(Object object) {
        // Two instances are equal when they have the same class and the same id. Two instances
        // that both still have a null id therefore compare equal.
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // The exact class comparison means an instance of a subclass never equals an ItemBarcode.
        if (getClass() != object.getClass()) {
            return false;
        }
        ItemBarcode other = (ItemBarcode) object;
        return Objects.equals(id, other.id);
    }

	// Calling equals on the constant rather than on warehouse makes a null warehouse return false
	// instead of throwing.
	public boolean isQualityGate() {
		return QUALITY_GATE_WAREHOUSE.equals(warehouse);
	}

    public String getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public int getKey2() {
		return key2;
	}

	public void setKey2(int key2) {
		this.key2 = key2;
	}

	public int getKey3() {
		return key3;
	}

	public void setKey3(int key3) {
		this.key3 = key3;
	}	
    
}
