/*
 * Maps one row of the JAVAIMPOP table to a JPA production-order entity. The row holds product,
 * quantity, status, dates and times, two sets of order identifiers, notes, flags, price, nine
 * extra quantity/start/due slots, and lazily loaded lists of ProdOrderMaterial and ProdOrderPhase
 * children that are linked through their order attribute. Every public getter and setter goes
 * through a matching _persistence_get_ or _persistence_set_ accessor. That accessor first checks
 * the attribute against the current EclipseLink fetch group and, on set, reports old and new
 * values to the property-change listener before assigning. The name-keyed
 * _persistence_get/_persistence_set pair and the other _persistence_ members give the EclipseLink
 * runtime access to fields, primary key, cache key, session, fetch group and REST link data, and
 * that pair skips the fetch and change checks. The named query ProdOrder.getByOrder finds
 * non-deleted rows by type, year and number, compared against tipord, annord and numord.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroupTracker;

/**
 * The persistent class for the JAVAIMPOP database table.
 */
@Entity
@Table(name = "JAVAIMPOP")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@NamedQuery(name = "ProdOrder.getByOrder", query = "select o from ProdOrder o where o.deleted=false and o.tipord=:type and o.annord=:year and o.numord=:number")
public class ProdOrder implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker,
        PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    /**
     * Identifier taken from the SEQUENCE table row whose SEQ_NAME is PRODORDER_ID. With
     * allocationSize 1, every new order costs one read-and-increment of SEQ_COUNT and no block of
     * ids is reserved. Until the entity is persisted the field keeps the 0 set by the no-argument
     * constructor, so 0 means "not yet assigned".
     */
    @Id
    @TableGenerator(name = "prodOrder", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "PRODORDER_ID", allocationSize = 1, initialValue = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "prodOrder")
    private long ordId;

    /**
     * Declared 15 characters wide for the schema only. Nothing in this class checks or trims the
     * length, so an over-long value reaches the database as it is.
     */
    @Column(length = 15)
    private String product;

    /**
     * Precision 11 with scale 2 leaves room for 9 digits before the point, for example
     * 123456789.99. Unlike the nine slot quantities, it starts as null on a fresh instance.
     */
    @Column(precision = 11, scale = 2)
    private BigDecimal quantity;

    /**
     * Inverse side of the link: mappedBy "order" means the foreign key is written from each
     * ProdOrderMaterial's order attribute, not from this list. CascadeType.ALL carries persist,
     * merge, remove and refresh down to the materials. With orphanRemoval, a material taken out of
     * the list is deleted rather than left unlinked.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = {
            CascadeType.ALL }, orphanRemoval = true, mappedBy = "order")
    private List<ProdOrderMaterial> materials;

    /**
     * Same ownership, cascade and orphan rules as materials, but loaded in ascending order of the
     * phase's sequence attribute. The ordering is applied when the list is read from the database.
     * Items added in memory keep their insertion position until the list is loaded again.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = {
            CascadeType.ALL }, orphanRemoval = true, mappedBy = "order")
    @OrderBy(value = "sequence")
    private List<ProdOrderPhase> tasks;

    /**
     * Single-character code; null on a new instance until set.
     */
    @Column(length = 1)
    private String status;

    private LocalDate startDate;

    private LocalDate dueDate;

    /**
     * Times are kept apart from startDate and dueDate, so either part can be set or null on its
     * own.
     */
    private LocalTime startTime;

    private LocalTime dueTime;

    private LocalDate buildDate;

    /**
     * One-character order type. Together with annord and numord it forms the lookup key of
     * ProdOrder.getByOrder, whose :type parameter is compared with this attribute.
     */
    @Column(length = 1)
    private String tipord;

    @Column(length = 6)
    private String esp1;

    @Column(length = 6)
    private String esp2;

    /**
     * Read and written through XcondaYearConverter against a two-digit numeric column. The int
     * held here is whatever that converter yields, and the :year parameter of getByOrder is
     * compared with this attribute.
     */
    @Column(precision = 2, scale = 0)
    @Convert(converter = XcondaYearConverter.class)
    private int annord;

    /**
     * Five-digit column, so values up to 99999 fit; it is the :number key of getByOrder.
     */
    @Column(precision = 5, scale = 0)
    private int numord;

    /**
     * Start of a second identifier group with the same shapes as tipord/annord/numord. It is
     * followed by the five-digit proordc and seven-digit prgordc.
     */
    @Column(length = 1)
    private String tipordc;

    /**
     * Uses the same converter and two-digit column as annord.
     */
    @Column(precision = 2, scale = 0)
    @Convert(converter = XcondaYearConverter.class)
    private int annordc;

    @Column(precision = 5, scale = 0)
    private int numordc;

    @Column(precision = 5, scale = 0)
    private int proordc;

    /**
     * Seven-digit column, so values up to 9999999 fit.
     */
    @Column(precision = 7, scale = 0)
    private int prgordc;

    /**
     * note and noteMail are declared 1024 characters wide, which is not enforced in Java.
     */
    @Column(length = 1024)
    private String note;

    @Column(length = 1024)
    private String noteMail;

    /**
     * Rows with this flag true are skipped by ProdOrder.getByOrder, so setting it hides an order
     * from that lookup without removing the row.
     */
    private boolean deleted;

    private boolean updated;

    private boolean printNeed;

    /**
     * Java byte, so only -128 to 127 can be held whatever the column allows.
     */
    private byte ordfor;

    /**
     * Precision 11 with scale 5 leaves 6 digits before the point, so the largest value is
     * 999999.99999. It starts as null.
     */
    @Column(precision = 11, scale = 5)
    private BigDecimal price;

    @Column(length = 15)
    private String ourRef;

    @Column(length = 24)
    private String ourOrder;

    /**
     * Plain long with default mapping; 0 on a new instance.
     */
    private long shipTo;

    /**
     * First of nine parallel slots, each made of a quantity with its own start and due date. Slot
     * n is filled by setAddQuantity with index n-1.
     */
    @Column(precision = 11, scale = 2)
    private BigDecimal quantity1;
    private LocalDate startDate1;
    private LocalDate dueDate1;

    @Column(precision = 11, scale = 2)
    private BigDecimal quantity2;
    private LocalDate startDate2;
    private LocalDate dueDate2;

    @Column(precision = 11, scale = 2)
    private BigDecimal quantity3;
    private LocalDate startDate3;
    private LocalDate dueDate3;

    @Column(precision = 11, scale = 2)
    private BigDecimal quantity4;
    private LocalDate startDate4;
    private LocalDate dueDate4;

    @Column(precision = 11, scale = 2)
    private BigDecimal quantity5;
    private LocalDate startDate5;
    private LocalDate dueDate5;

    @Column(precision = 11, scale = 2)
    private BigDecimal quantity6;
    private LocalDate startDate6;
    private LocalDate dueDate6;

    @Column(precision = 11, scale = 2)
    private BigDecimal quantity7;
    private LocalDate startDate7;
    private LocalDate dueDate7;

    @Column(precision = 11, scale = 2)
    private BigDecimal quantity8;
    private LocalDate startDate8;
    private LocalDate dueDate8;

    @Column(precision = 11, scale = 2)
    private BigDecimal quantity9;
    private LocalDate startDate9;
    private LocalDate dueDate9;

    /**
     * One-digit column, so only 0 to 9 fit in the database even though the field is an int.
     */
    @Column(precision = 1, scale = 0)
    private int updPrice;

    static final long serialVersionUID = -7510687276095928927L;

    /**
     * Spells out every field's starting value. Plain fields and lists start as null or 0, while
     * the nine slots start with a zero quantity and today's date. Instances made through the
     * PersistenceObject constructor skip all of this and keep Java defaults.
     */
    public ProdOrder() {
        ordId = 0;
        product = null;
        quantity = null;
        // Both child lists start as null, so a new unsaved order has no list to add to until
        // setMaterials or setTasks supplies one.
        materials = null;
        tasks = null;
        status = null;
        startDate = null;
        dueDate = null;
        startTime = null;
        dueTime = null;
        buildDate = null;
        tipord = null;
        esp1 = null;
        esp2 = null;
        annord = 0;
        numord = 0;
        tipordc = null;
        annordc = 0;
        numordc = 0;
        proordc = 0;
        prgordc = 0;
        note = null;
        noteMail = null;
        deleted = false;
        updated = false;
        printNeed = false;
        ordfor = 0;
        price = null;
        ourRef = null;
        ourOrder = null;
        shipTo = 0;
        // Each slot date calls LocalDate.now() separately, using the system clock and default time
        // zone at the moment of construction.
        quantity1 = BigDecimal.ZERO;
        startDate1 = LocalDate.now();
        dueDate1 = LocalDate.now();
        quantity2 = BigDecimal.ZERO;
        startDate2 = LocalDate.now();
        dueDate2 = LocalDate.now();
        quantity3 = BigDecimal.ZERO;
        startDate3 = LocalDate.now();
        dueDate3 = LocalDate.now();
        quantity4 = BigDecimal.ZERO;
        startDate4 = LocalDate.now();
        dueDate4 = LocalDate.now();
        quantity5 = BigDecimal.ZERO;
        startDate5 = LocalDate.now();
        dueDate5 = LocalDate.now();
        quantity6 = BigDecimal.ZERO;
        startDate6 = LocalDate.now();
        dueDate6 = LocalDate.now();
        quantity7 = BigDecimal.ZERO;
        startDate7 = LocalDate.now();
        dueDate7 = LocalDate.now();
        quantity8 = BigDecimal.ZERO;
        startDate8 = LocalDate.now();
        dueDate8 = LocalDate.now();
        quantity9 = BigDecimal.ZERO;
        startDate9 = LocalDate.now();
        dueDate9 = LocalDate.now();
    }

    /**
     * Built only from tipord, annord and numord. Each is read through its checked accessor, so
     * printing a partly fetched order runs the unfetched-attribute handling for those attributes.
     */
    @Override
    public String toString() {
        // Each part is dropped when null or 0. For tipord "P", annord 5 and numord 0 the result is
        // "ExpProdOrder [tipord=P, annord=5, ]". The trailing ", " stays because it belongs to the
        // annord part.
        return "ExpProdOrder ["
                + (_persistence_get_tipord() != null ? "tipord=" + _persistence_get_tipord() + ", " : "")
                + (_persistence_get_annord() != 0 ? "annord=" + _persistence_get_annord() + ", " : "")
                + (_persistence_get_numord() != 0 ? "numord=" + _persistence_get_numord() : "") + "]";
    }

    /**
     * Fills one of the nine quantity slots in one call, setting quantity, start date and due date
     * in that order through the checked setters, so three change events can fire. Index is
     * zero-based: idx 3 writes quantity4, startDate4 and dueDate4.
     */
    public void setAddQuantity(int idx, BigDecimal qty, LocalDate start, LocalDate due) {
        // No default branch: an index below 0 or above 8 changes nothing and reports nothing.
        switch (idx) {
            case 0:
                this._persistence_set_quantity1(qty);
                this._persistence_set_startDate1(start);
                this._persistence_set_dueDate1(due);
                break;
            case 1:
                this._persistence_set_quantity2(qty);
                this._persistence_set_startDate2(start);
                this._persistence_set_dueDate2(due);
                break;
            case 2:
                this._persistence_set_quantity3(qty);
                this._persistence_set_startDate3(start);
                this._persistence_set_dueDate3(due);
                break;
            case 3:
                this._persistence_set_quantity4(qty);
                this._persistence_set_startDate4(start);
                this._persistence_set_dueDate4(due);
                break;
            case 4:
                this._persistence_set_quantity5(qty);
                this._persistence_set_startDate5(start);
                this._persistence_set_dueDate5(due);
                break;
            case 5:
                this._persistence_set_quantity6(qty);
                this._persistence_set_startDate6(start);
                this._persistence_set_dueDate6(due);
                break;
            case 6:
                this._persistence_set_quantity7(qty);
                this._persistence_set_startDate7(start);
                this._persistence_set_dueDate7(due);
                break;
            case 7:
                this._persistence_set_quantity8(qty);
                this._persistence_set_startDate8(start);
                this._persistence_set_dueDate8(due);
                break;
            case 8:
                this._persistence_set_quantity9(qty);
                this._persistence_set_startDate9(start);
                this._persistence_set_dueDate9(due);
                break;
        }
    }

    /**
     * Returns 0 until the identifier has been assigned at persist time.
     */
    public long getOrdId() {
        return this._persistence_get_ordId();
    }

    /**
     * Writes only the mapped ordId attribute. The runtime's own key in _persistence_primaryKey is
     * a separate field and is not touched here.
     */
    public void setOrdId(long ordId) {
        this._persistence_set_ordId(ordId);
    }

    public String getProduct() {
        return this._persistence_get_product();
    }

    public void setProduct(String product) {
        this._persistence_set_product(product);
    }

    public BigDecimal getQuantity() {
        return this._persistence_get_quantity();
    }

    public void setQuantity(BigDecimal quantity) {
        this._persistence_set_quantity(quantity);
    }

    /**
     * Lazily mapped, so the list contents may come from the database on first use. On a new
     * unsaved order this returns the null set by the constructor.
     */
    public List<ProdOrderMaterial> getMaterials() {
        return this._persistence_get_materials();
    }

    /**
     * Because this is the inverse side, putting materials in the list does not by itself link them
     * in the database. Each ProdOrderMaterial's order attribute has to point at this order.
     */
    public void setMaterials(List<ProdOrderMaterial> materials) {
        this._persistence_set_materials(materials);
    }

    /**
     * Returns the list in sequence order as loaded; later in-memory additions are not re-sorted.
     */
    public List<ProdOrderPhase> getTasks() {
        return this._persistence_get_tasks();
    }

    public void setTasks(List<ProdOrderPhase> tasks) {
        this._persistence_set_tasks(tasks);
    }

    /**
     * Returns the raw one-character code with no check of allowed values.
     */
    public String getStatus() {
        return this._persistence_get_status();
    }

    public void setStatus(String status) {
        this._persistence_set_status(status);
    }

    public String getTipord() {
        return this._persistence_get_tipord();
    }

    public void setTipord(String tipord) {
        this._persistence_set_tipord(tipord);
    }

    /**
     * Returns the converted int, not the raw two-digit column value.
     */
    public int getAnnord() {
        return this._persistence_get_annord();
    }

    public void setAnnord(int annord) {
        this._persistence_set_annord(annord);
    }

    public int getNumord() {
        return this._persistence_get_numord();
    }

    public void setNumord(int numord) {
        this._persistence_set_numord(numord);
    }

    public String getNote() {
        return this._persistence_get_note();
    }

    public void setNote(String note) {
        this._persistence_set_note(note);
    }

    /**
     * True means ProdOrder.getByOrder will no longer find this order.
     */
    public boolean isDeleted() {
        return this._persistence_get_deleted();
    }

    /**
     * Goes through the checked setter, so a registered listener is told of the change before the
     * field is written.
     */
    public void setDeleted(boolean deleted) {
        this._persistence_set_deleted(deleted);
    }

    public boolean isUpdated() {
        return this._persistence_get_updated();
    }

    public void setUpdated(boolean updated) {
        this._persistence_set_updated(updated);
    }

    public boolean isPrintNeed() {
        return this._persistence_get_printNeed();
    }

    public void setPrintNeed(boolean printNeed) {
        this._persistence_set_printNeed(printNeed);
    }

    /**
     * Returns the byte as stored, within -128 to 127.
     */
    public byte getOrdfor() {
        return this._persistence_get_ordfor();
    }

    public void setOrdfor(byte ordfor) {
        this._persistence_set_ordfor(ordfor);
    }

    public BigDecimal getPrice() {
        return this._persistence_get_price();
    }

    /**
     * Null is accepted and leaves the price empty.
     */
    public void setPrice(BigDecimal price) {
        this._persistence_set_price(price);
    }

    public String getOurRef() {
        return this._persistence_get_ourRef();
    }

    public void setOurRef(String outRef) {
        this._persistence_set_ourRef(outRef);
    }

    public String getOurOrder() {
        return this._persistence_get_ourOrder();
    }

    public void setOurOrder(String ourOrder) {
        this._persistence_set_ourOrder(ourOrder);
    }

    public long getShipTo() {
        return this._persistence_get_shipTo();
    }

    public void setShipTo(long shipTo) {
        this._persistence_set_shipTo(shipTo);
    }

    /**
     * Slot 1, filled by setAddQuantity with index 0; zero on a new instance.
     */
    public BigDecimal getQuantity1() {
        return this._persistence_get_quantity1();
    }

    public void setQuantity1(BigDecimal quantity1) {
        this._persistence_set_quantity1(quantity1);
    }

    public BigDecimal getQuantity2() {
        return this._persistence_get_quantity2();
    }

    public void setQuantity2(BigDecimal quantity2) {
        this._persistence_set_quantity2(quantity2);
    }

    public BigDecimal getQuantity3() {
        return this._persistence_get_quantity3();
    }

    public void setQuantity3(BigDecimal quantity3) {
        this._persistence_set_quantity3(quantity3);
    }

    public BigDecimal getQuantity4() {
        return this._persistence_get_quantity4();
    }

    public void setQuantity4(BigDecimal quantity4) {
        this._persistence_set_quantity4(quantity4);
    }

    public BigDecimal getQuantity5() {
        return this._persistence_get_quantity5();
    }

    public void setQuantity5(BigDecimal quantity5) {
        this._persistence_set_quantity5(quantity5);
    }

    public BigDecimal getQuantity6() {
        return this._persistence_get_quantity6();
    }

    public void setQuantity6(BigDecimal quantity6) {
        this._persistence_set_quantity6(quantity6);
    }

    public BigDecimal getQuantity7() {
        return this._persistence_get_quantity7();
    }

    public void setQuantity7(BigDecimal quantity7) {
        this._persistence_set_quantity7(quantity7);
    }

    public BigDecimal getQuantity8() {
        return this._persistence_get_quantity8();
    }

    public void setQuantity8(BigDecimal quantity8) {
        this._persistence_set_quantity8(quantity8);
    }

    /**
     * Last slot, reached by setAddQuantity with index 8.
     */
    public BigDecimal getQuantity9() {
        return this._persistence_get_quantity9();
    }

    public void setQuantity9(BigDecimal quantity9) {
        this._persistence_set_quantity9(quantity9);
    }

    public String getEsp1() {
        return this._persistence_get_esp1();
    }

    public void setEsp1(String esp1) {
        this._persistence_set_esp1(esp1);
    }

    public String getEsp2() {
        return this._persistence_get_esp2();
    }

    public void setEsp2(String esp2) {
        this._persistence_set_esp2(esp2);
    }

    /**
     * Type of the second identifier group, read the same way as getTipord.
     */
    public String getTipordc() {
        return this._persistence_get_tipordc();
    }

    public void setTipordc(String tipordc) {
        this._persistence_set_tipordc(tipordc);
    }

    public int getAnnordc() {
        return this._persistence_get_annordc();
    }

    public void setAnnordc(int annordc) {
        this._persistence_set_annordc(annordc);
    }

    public int getNumordc() {
        return this._persistence_get_numordc();
    }

    public void setNumordc(int numordc) {
        this._persistence_set_numordc(numordc);
    }

    public int getProordc() {
        return this._persistence_get_proordc();
    }

    public void setProordc(int proordc) {
        this._persistence_set_proordc(proordc);
    }

    public int getPrgordc() {
        return this._persistence_get_prgordc();
    }

    public void setPrgordc(int prcordc) {
        this._persistence_set_prgordc(prcordc);
    }

    /**
     * Null until set; the slot dates, by contrast, start at today's date.
     */
    public LocalDate getStartDate() {
        return this._persistence_get_startDate();
    }

    public LocalDate getDueDate() {
        return this._persistence_get_dueDate();
    }

    public LocalTime getStartTime() {
        return this._persistence_get_startTime();
    }

    public LocalTime getDueTime() {
        return this._persistence_get_dueTime();
    }

    public LocalDate getBuildDate() {
        return this._persistence_get_buildDate();
    }

    /**
     * Start date of slot 1, which setAddQuantity with index 0 also writes.
     */
    public LocalDate getStartDate1() {
        return this._persistence_get_startDate1();
    }

    public LocalDate getDueDate1() {
        return this._persistence_get_dueDate1();
    }

    public LocalDate getStartDate2() {
        return this._persistence_get_startDate2();
    }

    public LocalDate getDueDate2() {
        return this._persistence_get_dueDate2();
    }

    public LocalDate getStartDate3() {
        return this._persistence_get_startDate3();
    }

    public LocalDate getDueDate3() {
        return this._persistence_get_dueDate3();
    }

    public LocalDate getStartDate4() {
        return this._persistence_get_startDate4();
    }

    public LocalDate getDueDate4() {
        return this._persistence_get_dueDate4();
    }

    public LocalDate getStartDate5() {
        return this._persistence_get_startDate5();
    }

    public LocalDate getDueDate5() {
        return this._persistence_get_dueDate5();
    }

    public LocalDate getStartDate6() {
        return this._persistence_get_startDate6();
    }

    public LocalDate getDueDate6() {
        return this._persistence_get_dueDate6();
    }

    public LocalDate getStartDate7() {
        return this._persistence_get_startDate7();
    }

    public LocalDate getDueDate7() {
        return this._persistence_get_dueDate7();
    }

    public LocalDate getStartDate8() {
        return this._persistence_get_startDate8();
    }

    public LocalDate getDueDate8() {
        return this._persistence_get_dueDate8();
    }

    public LocalDate getStartDate9() {
        return this._persistence_get_startDate9();
    }

    public LocalDate getDueDate9() {
        return this._persistence_get_dueDate9();
    }

    /**
     * Date part only; the time of day is set separately through setStartTime.
     */
    public void setStartDate(LocalDate startDate) {
        this._persistence_set_startDate(startDate);
    }

    public void setDueDate(LocalDate dueDate) {
        this._persistence_set_dueDate(dueDate);
    }

    public void setStartTime(LocalTime startTime) {
        this._persistence_set_startTime(startTime);
    }

    public void setDueTime(LocalTime dueTime) {
        this._persistence_set_dueTime(dueTime);
    }

    public void setBuildDate(LocalDate buildDate) {
        this._persistence_set_buildDate(buildDate);
    }

    /**
     * Changes only the date of slot 1, leaving its quantity and due date as they are.
     */
    public void setStartDate1(LocalDate startDate1) {
        this._persistence_set_startDate1(startDate1);
    }

    public void setDueDate1(LocalDate dueDate1) {
        this._persistence_set_dueDate1(dueDate1);
    }

    public void setStartDate2(LocalDate startDate2) {
        this._persistence_set_startDate2(startDate2);
    }

    public void setDueDate2(LocalDate dueDate2) {
        this._persistence_set_dueDate2(dueDate2);
    }

    public void setStartDate3(LocalDate startDate3) {
        this._persistence_set_startDate3(startDate3);
    }

    public void setDueDate3(LocalDate dueDate3) {
        this._persistence_set_dueDate3(dueDate3);
    }

    public void setStartDate4(LocalDate startDate4) {
        this._persistence_set_startDate4(startDate4);
    }

    public void setDueDate4(LocalDate dueDate4) {
        this._persistence_set_dueDate4(dueDate4);
    }

    public void setStartDate5(LocalDate startDate5) {
        this._persistence_set_startDate5(startDate5);
    }

    public void setDueDate5(LocalDate dueDate5) {
        this._persistence_set_dueDate5(dueDate5);
    }

    public void setStartDate6(LocalDate startDate6) {
        this._persistence_set_startDate6(startDate6);
    }

    public void setDueDate6(LocalDate dueDate6) {
        this._persistence_set_dueDate6(dueDate6);
    }

    public void setStartDate7(LocalDate startDate7) {
        this._persistence_set_startDate7(startDate7);
    }

    public void setDueDate7(LocalDate dueDate7) {
        this._persistence_set_dueDate7(dueDate7);
    }

    public void setStartDate8(LocalDate startDate8) {
        this._persistence_set_startDate8(startDate8);
    }

    public void setDueDate8(LocalDate dueDate8) {
        this._persistence_set_dueDate8(dueDate8);
    }

    public void setStartDate9(LocalDate startDate9) {
        this._persistence_set_startDate9(startDate9);
    }

    public void setDueDate9(LocalDate dueDate9) {
        this._persistence_set_dueDate9(dueDate9);
    }

    /**
     * Returns the int held in memory, which may exceed the one-digit column until it is saved.
     */
    public int getUpdPrice() {
        return this._persistence_get_updPrice();
    }

    public void setUpdPrice(int updatePrice) {
        this._persistence_set_updPrice(updatePrice);
    }

    /**
     * Returns the second 1024-wide text kept next to note.
     */
    public String getNoteMail() {
        return this._persistence_get_noteMail();
    }

    public void setNoteMail(String noteMail) {
        this._persistence_set_noteMail(noteMail);
    }

    /**
     * Run on a copy made by _persistence_shallow_clone. It detaches the copy from the runtime
     * state it shared with the source: listener, fetch group, session and primary key. The cache
     * key and REST link fields are left as copied. The same object is returned so the call can be
     * chained after cloning.
     */
    public java.lang.Object _persistence_post_clone() {
        // With no listener, setters on the copy raise no change events until a new listener is
        // registered.
        _persistence_listener = null;
        // A null fetch group makes every attribute count as fetched, so the copy's accessors skip
        // the unfetched-attribute path.
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
     * Field-by-field copy through Object.clone. Reference fields such as the materials and tasks
     * lists and the BigDecimal values are shared with the source, not duplicated.
     */
    public java.lang.Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (java.lang.CloneNotSupportedException exception) {
            // The class implements Cloneable, so Object.clone is not expected to refuse. The
            // checked exception is still wrapped so callers need not declare it.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Returns the key object held for the runtime, which is kept apart from the ordId attribute.
     */
    public java.lang.Object _persistence_getId() {
        return _persistence_primaryKey;
    }

    /**
     * Stores whatever key object is given without comparing it to ordId.
     */
    public void _persistence_setId(java.lang.Object id) {
        _persistence_primaryKey = id;
    }

    /**
     * Returns the cache key held for EclipseLink's identity map, or null when none was stored.
     */
    public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey() {
        return _persistence_cacheKey;
    }

    /**
     * Only stores the reference; no other field changes.
     */
    public void _persistence_setCacheKey(org.eclipse.persistence.internal.identitymaps.CacheKey key) {
        _persistence_cacheKey = key;
    }
    /**
     * PERSISTENCE: The primary key used by the EclipseLink persistence runtime.
     */
    protected transient java.lang.Object _persistence_primaryKey;
    /**
     * PERSISTENCE: The reference to the cache key used by the EclipseLink persistence runtime.
     */
    protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;
    /**
     * PERSISTENCE: The property change listener used by the EclipseLink persistence runtime.
     */
    protected transient java.beans.PropertyChangeListener _persistence_listener;
    /**
     * PERSISTENCE: The fetch group used by the EclipseLink persistence runtime.
     */
    @Transient
    protected org.eclipse.persistence.queries.FetchGroup _persistence_fetchGroup;
    /**
     * PERSISTENCE: Whether the fetch group should be refreshed.
     */
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    /**
     * PERSISTENCE: The session used by the EclipseLink persistence runtime.
     */
    protected transient org.eclipse.persistence.sessions.Session _persistence_session;
    /**
     * PERSISTENCE: Attribute to store the relationship info of an entity.
     */
    protected transient java.util.List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> _persistence_relationshipInfo;
    /**
     * PERSISTENCE: Attribute to store the link href of an entity.
     */
    protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;
    /**
     * PERSISTENCE: Attribute to store the link links of an entity.
     */
    protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;

    /**
     * Empty body: unlike the no-argument constructor it sets no defaults. The nine slot quantities
     * and dates stay null and numbers stay 0.
     */
    public ProdOrder(org.eclipse.persistence.internal.descriptors.PersistenceObject obj) {
    }

    /**
     * Factory that creates a blank instance through the PersistenceObject constructor. The
     * argument is passed along but not used by that constructor.
     */
    public java.lang.Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject obj) {
        return new com.pelladex.logistic.data.model.ProdOrder(obj);
    }

    /**
     * Reads a field by attribute name without a fetch check or change event. Names are compared
     * with ==, which is string identity, so a match needs the same interned instance, as string
     * literals are. Primitive fields come back boxed.
     */
    public java.lang.Object _persistence_get(String name) {
        if (name == "printNeed") {
            // A boolean field is returned as a Boolean object because the method returns Object.
            return printNeed;
        }
        if (name == "dueDate") {
            return dueDate;
        }
        if (name == "tipord") {
            return tipord;
        }
        if (name == "ordId") {
            return ordId;
        }
        if (name == "ourOrder") {
            return ourOrder;
        }
        if (name == "price") {
            return price;
        }
        if (name == "ordfor") {
            return ordfor;
        }
        // Returns the held list reference directly. Here the fetch check is skipped, unlike
        // getTasks.
        if (name == "tasks") {
            return tasks;
        }
        if (name == "quantity1") {
            return quantity1;
        }
        if (name == "quantity2") {
            return quantity2;
        }
        if (name == "annord") {
            return annord;
        }
        if (name == "ourRef") {
            return ourRef;
        }
        if (name == "quantity7") {
            return quantity7;
        }
        if (name == "quantity8") {
            return quantity8;
        }
        if (name == "quantity9") {
            return quantity9;
        }
        if (name == "dueTime") {
            return dueTime;
        }
        if (name == "quantity3") {
            return quantity3;
        }
        if (name == "quantity4") {
            return quantity4;
        }
        if (name == "quantity5") {
            return quantity5;
        }
        if (name == "quantity6") {
            return quantity6;
        }
        if (name == "annordc") {
            return annordc;
        }
        if (name == "startDate6") {
            return startDate6;
        }
        if (name == "startDate7") {
            return startDate7;
        }
        if (name == "startDate4") {
            return startDate4;
        }
        if (name == "startDate5") {
            return startDate5;
        }
        if (name == "startDate2") {
            return startDate2;
        }
        if (name == "startDate3") {
            return startDate3;
        }
        if (name == "materials") {
            return materials;
        }
        if (name == "startDate1") {
            return startDate1;
        }
        if (name == "updated") {
            return updated;
        }
        if (name == "startDate") {
            return startDate;
        }
        if (name == "startDate8") {
            return startDate8;
        }
        if (name == "status") {
            return status;
        }
        if (name == "startDate9") {
            return startDate9;
        }
        if (name == "esp1") {
            return esp1;
        }
        if (name == "dueDate6") {
            return dueDate6;
        }
        if (name == "note") {
            return note;
        }
        if (name == "dueDate7") {
            return dueDate7;
        }
        if (name == "numord") {
            return numord;
        }
        if (name == "dueDate8") {
            return dueDate8;
        }
        if (name == "dueDate9") {
            return dueDate9;
        }
        if (name == "dueDate2") {
            return dueDate2;
        }
        if (name == "updPrice") {
            return updPrice;
        }
        if (name == "dueDate3") {
            return dueDate3;
        }
        if (name == "dueDate4") {
            return dueDate4;
        }
        if (name == "dueDate5") {
            return dueDate5;
        }
        if (name == "buildDate") {
            return buildDate;
        }
        if (name == "startTime") {
            return startTime;
        }
        if (name == "dueDate1") {
            return dueDate1;
        }
        if (name == "proordc") {
            return proordc;
        }
        if (name == "esp2") {
            return esp2;
        }
        if (name == "numordc") {
            return numordc;
        }
        if (name == "product") {
            return product;
        }
        if (name == "quantity") {
            return quantity;
        }
        if (name == "tipordc") {
            return tipordc;
        }
        if (name == "prgordc") {
            return prgordc;
        }
        if (name == "noteMail") {
            return noteMail;
        }
        if (name == "deleted") {
            return deleted;
        }
        if (name == "shipTo") {
            return shipTo;
        }
        // Any name not listed, including null or a non-interned copy of a listed name, yields
        // null.
        return null;
    }

    /**
     * Writes a field by attribute name, skipping the fetch check and the change listener, so a
     * change made here is not reported through _persistence_propertyChange. Names are matched by
     * identity as in _persistence_get.
     */
    public void _persistence_set(String name, java.lang.Object obj) {
        if (name == "printNeed") {
            // Unboxing cast: a null obj throws NullPointerException, and a value of another type
            // throws ClassCastException. The same holds for every primitive field below.
            printNeed = ((boolean) obj);
            return;
        }
        if (name == "dueDate") {
            dueDate = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "tipord") {
            tipord = ((java.lang.String) obj);
            return;
        }
        if (name == "ordId") {
            ordId = ((long) obj);
            return;
        }
        if (name == "ourOrder") {
            ourOrder = ((java.lang.String) obj);
            return;
        }
        if (name == "price") {
            price = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "ordfor") {
            ordfor = ((byte) obj);
            return;
        }
        if (name == "tasks") {
            // Unchecked cast to a raw List, so element types are not verified here.
            tasks = ((java.util.List) obj);
            return;
        }
        if (name == "quantity1") {
            quantity1 = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "quantity2") {
            quantity2 = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "annord") {
            annord = ((int) obj);
            return;
        }
        if (name == "ourRef") {
            ourRef = ((java.lang.String) obj);
            return;
        }
        if (name == "quantity7") {
            quantity7 = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "quantity8") {
            quantity8 = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "quantity9") {
            quantity9 = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "dueTime") {
            dueTime = ((java.time.LocalTime) obj);
            return;
        }
        if (name == "quantity3") {
            quantity3 = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "quantity4") {
            quantity4 = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "quantity5") {
            quantity5 = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "quantity6") {
            quantity6 = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "annordc") {
            annordc = ((int) obj);
            return;
        }
        if (name == "startDate6") {
            startDate6 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "startDate7") {
            startDate7 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "startDate4") {
            startDate4 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "startDate5") {
            startDate5 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "startDate2") {
            startDate2 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "startDate3") {
            startDate3 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "materials") {
            materials = ((java.util.List) obj);
            return;
        }
        if (name == "startDate1") {
            startDate1 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "updated") {
            updated = ((boolean) obj);
            return;
        }
        if (name == "startDate") {
            startDate = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "startDate8") {
            startDate8 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "status") {
            status = ((java.lang.String) obj);
            return;
        }
        if (name == "startDate9") {
            startDate9 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "esp1") {
            esp1 = ((java.lang.String) obj);
            return;
        }
        if (name == "dueDate6") {
            dueDate6 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "note") {
            note = ((java.lang.String) obj);
            return;
        }
        if (name == "dueDate7") {
            dueDate7 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "numord") {
            numord = ((int) obj);
            return;
        }
        if (name == "dueDate8") {
            dueDate8 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "dueDate9") {
            dueDate9 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "dueDate2") {
            dueDate2 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "updPrice") {
            updPrice = ((int) obj);
            return;
        }
        if (name == "dueDate3") {
            dueDate3 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "dueDate4") {
            dueDate4 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "dueDate5") {
            dueDate5 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "buildDate") {
            buildDate = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "startTime") {
            startTime = ((java.time.LocalTime) obj);
            return;
        }
        if (name == "dueDate1") {
            dueDate1 = ((java.time.LocalDate) obj);
            return;
        }
        if (name == "proordc") {
            proordc = ((int) obj);
            return;
        }
        if (name == "esp2") {
            esp2 = ((java.lang.String) obj);
            return;
        }
        if (name == "numordc") {
            numordc = ((int) obj);
            return;
        }
        if (name == "product") {
            product = ((java.lang.String) obj);
            return;
        }
        if (name == "quantity") {
            quantity = ((java.math.BigDecimal) obj);
            return;
        }
        if (name == "tipordc") {
            tipordc = ((java.lang.String) obj);
            return;
        }
        if (name == "prgordc") {
            prgordc = ((int) obj);
            return;
        }
        if (name == "noteMail") {
            noteMail = ((java.lang.String) obj);
            return;
        }
        if (name == "deleted") {
            deleted = ((boolean) obj);
            return;
        }
        if (name == "shipTo") {
            shipTo = ((long) obj);
            return;
        }
        // An unknown name is ignored and nothing is written.
        return;
    }

    /**
     * Every attribute accessor follows this shape: check the attribute is in the fetch group, then
     * return the field.
     */
    public boolean _persistence_get_printNeed() {
        _persistence_checkFetched("printNeed");
        return printNeed;
    }

    /**
     * Every attribute setter follows this order: fetch check, change event, then assignment.
     */
    public void _persistence_set_printNeed(boolean printNeed) {
        // The check runs first so that the old value passed to the listener is a loaded value, not
        // a placeholder for an unfetched attribute.
        _persistence_checkFetchedForSet("printNeed");
        // Each boolean is boxed into a fresh object, so old and new are never the same reference
        // and the listener is called even when the value does not change. For example,
        // setPrintNeed(false) on false still fires.
        _persistence_propertyChange("printNeed", new Boolean(this.printNeed), new Boolean(printNeed));
        // Assignment comes last so the event above can still carry the previous value.
        this.printNeed = printNeed;
    }

    public java.time.LocalDate _persistence_get_dueDate() {
        _persistence_checkFetched("dueDate");
        return dueDate;
    }

    public void _persistence_set_dueDate(java.time.LocalDate dueDate) {
        _persistence_checkFetchedForSet("dueDate");
        // LocalDate is compared by reference, so passing back the very instance already held
        // raises no event, while an equal date made separately does.
        _persistence_propertyChange("dueDate", (this.dueDate), dueDate);
        this.dueDate = dueDate;
    }

    public java.lang.String _persistence_get_tipord() {
        _persistence_checkFetched("tipord");
        return tipord;
    }

    public void _persistence_set_tipord(java.lang.String tipord) {
        _persistence_checkFetchedForSet("tipord");
        _persistence_propertyChange("tipord", (this.tipord), tipord);
        this.tipord = tipord;
    }

    public long _persistence_get_ordId() {
        _persistence_checkFetched("ordId");
        return ordId;
    }

    public void _persistence_set_ordId(long ordId) {
        _persistence_checkFetchedForSet("ordId");
        // Boxing into new Long objects means an event is raised even when the same id is written
        // again.
        _persistence_propertyChange("ordId", new Long(this.ordId), new Long(ordId));
        this.ordId = ordId;
    }

    public java.lang.String _persistence_get_ourOrder() {
        _persistence_checkFetched("ourOrder");
        return ourOrder;
    }

    public void _persistence_set_ourOrder(java.lang.String ourOrder) {
        _persistence_checkFetchedForSet("ourOrder");
        _persistence_propertyChange("ourOrder", (this.ourOrder), ourOrder);
        this.ourOrder = ourOrder;
    }

    public java.math.BigDecimal _persistence_get_price() {
        _persistence_checkFetched("price");
        return price;
    }

    public void _persistence_set_price(java.math.BigDecimal price) {
        _persistence_checkFetchedForSet("price");
        // Equal prices in different BigDecimal instances, such as two separately parsed "1.50",
        // still count as a change and raise an event.
        _persistence_propertyChange("price", (this.price), price);
        this.price = price;
    }

    public byte _persistence_get_ordfor() {
        _persistence_checkFetched("ordfor");
        return ordfor;
    }

    public void _persistence_set_ordfor(byte ordfor) {
        _persistence_checkFetchedForSet("ordfor");
        // Bytes are boxed into fresh objects, so an event is raised on every call.
        _persistence_propertyChange("ordfor", new Byte(this.ordfor), new Byte(ordfor));
        this.ordfor = ordfor;
    }

    public java.util.List _persistence_get_tasks() {
        _persistence_checkFetched("tasks");
        return tasks;
    }

    public void _persistence_set_tasks(java.util.List tasks) {
        _persistence_checkFetchedForSet("tasks");
        // The old value handed to the listener is the previous list reference itself; only a new
        // list object counts as a change, not edits inside the same list.
        _persistence_propertyChange("tasks", (this.tasks), tasks);
        this.tasks = tasks;
    }

    public java.math.BigDecimal _persistence_get_quantity1() {
        _persistence_checkFetched("quantity1");
        return quantity1;
    }

    public void _persistence_set_quantity1(java.math.BigDecimal quantity1) {
        _persistence_checkFetchedForSet("quantity1");
        _persistence_propertyChange("quantity1", (this.quantity1), quantity1);
        this.quantity1 = quantity1;
    }

    public java.math.BigDecimal _persistence_get_quantity2() {
        _persistence_checkFetched("quantity2");
        return quantity2;
    }

    public void _persistence_set_quantity2(java.math.BigDecimal quantity2) {
        _persistence_checkFetchedForSet("quantity2");
        _persistence_propertyChange("quantity2", (this.quantity2), quantity2);
        this.quantity2 = quantity2;
    }

    public int _persistence_get_annord() {
        _persistence_checkFetched("annord");
        return annord;
    }

    public void _persistence_set_annord(int annord) {
        _persistence_checkFetchedForSet("annord");
        // The event carries the converted int values, not the two-digit column form.
        _persistence_propertyChange("annord", new Integer(this.annord), new Integer(annord));
        this.annord = annord;
    }

    public java.lang.String _persistence_get_ourRef() {
        _persistence_checkFetched("ourRef");
        return ourRef;
    }

    public void _persistence_set_ourRef(java.lang.String ourRef) {
        _persistence_checkFetchedForSet("ourRef");
        _persistence_propertyChange("ourRef", (this.ourRef), ourRef);
        this.ourRef = ourRef;
    }

    public java.math.BigDecimal _persistence_get_quantity7() {
        _persistence_checkFetched("quantity7");
        return quantity7;
    }

    public void _persistence_set_quantity7(java.math.BigDecimal quantity7) {
        _persistence_checkFetchedForSet("quantity7");
        _persistence_propertyChange("quantity7", (this.quantity7), quantity7);
        this.quantity7 = quantity7;
    }

    public java.math.BigDecimal _persistence_get_quantity8() {
        _persistence_checkFetched("quantity8");
        return quantity8;
    }

    public void _persistence_set_quantity8(java.math.BigDecimal quantity8) {
        _persistence_checkFetchedForSet("quantity8");
        _persistence_propertyChange("quantity8", (this.quantity8), quantity8);
        this.quantity8 = quantity8;
    }

    public java.math.BigDecimal _persistence_get_quantity9() {
        _persistence_checkFetched("quantity9");
        return quantity9;
    }

    public void _persistence_set_quantity9(java.math.BigDecimal quantity9) {
        _persistence_checkFetchedForSet("quantity9");
        _persistence_propertyChange("quantity9", (this.quantity9), quantity9);
        this.quantity9 = quantity9;
    }

    public java.time.LocalTime _persistence_get_dueTime() {
        _persistence_checkFetched("dueTime");
        return dueTime;
    }

    public void _persistence_set_dueTime(java.time.LocalTime dueTime) {
        _persistence_checkFetchedForSet("dueTime");
        _persistence_propertyChange("dueTime", (this.dueTime), dueTime);
        this.dueTime = dueTime;
    }

    public java.math.BigDecimal _persistence_get_quantity3() {
        _persistence_checkFetched("quantity3");
        return quantity3;
    }

    public void _persistence_set_quantity3(java.math.BigDecimal quantity3) {
        _persistence_checkFetchedForSet("quantity3");
        _persistence_propertyChange("quantity3", (this.quantity3), quantity3);
        this.quantity3 = quantity3;
    }

    public java.math.BigDecimal _persistence_get_quantity4() {
        _persistence_checkFetched("quantity4");
        return quantity4;
    }

    public void _persistence_set_quantity4(java.math.BigDecimal quantity4) {
        _persistence_checkFetchedForSet("quantity4");
        _persistence_propertyChange("quantity4", (this.quantity4), quantity4);
        this.quantity4 = quantity4;
    }

    public java.math.BigDecimal _persistence_get_quantity5() {
        _persistence_checkFetched("quantity5");
        return quantity5;
    }

    public void _persistence_set_quantity5(java.math.BigDecimal quantity5) {
        _persistence_checkFetchedForSet("quantity5");
        _persistence_propertyChange("quantity5", (this.quantity5), quantity5);
        this.quantity5 = quantity5;
    }

    public java.math.BigDecimal _persistence_get_quantity6() {
        _persistence_checkFetched("quantity6");
        return quantity6;
    }

    public void _persistence_set_quantity6(java.math.BigDecimal quantity6) {
        _persistence_checkFetchedForSet("quantity6");
        _persistence_propertyChange("quantity6", (this.quantity6), quantity6);
        this.quantity6 = quantity6;
    }

    public int _persistence_get_annordc() {
        _persistence_checkFetched("annordc");
        return annordc;
    }

    public void _persistence_set_annordc(int annordc) {
        _persistence_checkFetchedForSet("annordc");
        _persistence_propertyChange("annordc", new Integer(this.annordc), new Integer(annordc));
        this.annordc = annordc;
    }

    public java.time.LocalDate _persistence_get_startDate6() {
        _persistence_checkFetched("startDate6");
        return startDate6;
    }

    public void _persistence_set_startDate6(java.time.LocalDate startDate6) {
        _persistence_checkFetchedForSet("startDate6");
        _persistence_propertyChange("startDate6", (this.startDate6), startDate6);
        this.startDate6 = startDate6;
    }

    public java.time.LocalDate _persistence_get_startDate7() {
        _persistence_checkFetched("startDate7");
        return startDate7;
    }

    public void _persistence_set_startDate7(java.time.LocalDate startDate7) {
        _persistence_checkFetchedForSet("startDate7");
        _persistence_propertyChange("startDate7", (this.startDate7), startDate7);
        this.startDate7 = startDate7;
    }

    public java.time.LocalDate _persistence_get_startDate4() {
        _persistence_checkFetched("startDate4");
        return startDate4;
    }

    public void _persistence_set_startDate4(java.time.LocalDate startDate4) {
        _persistence_checkFetchedForSet("startDate4");
        _persistence_propertyChange("startDate4", (this.startDate4), startDate4);
        this.startDate4 = startDate4;
    }

    public java.time.LocalDate _persistence_get_startDate5() {
        _persistence_checkFetched("startDate5");
        return startDate5;
    }

    public void _persistence_set_startDate5(java.time.LocalDate startDate5) {
        _persistence_checkFetchedForSet("startDate5");
        _persistence_propertyChange("startDate5", (this.startDate5), startDate5);
        this.startDate5 = startDate5;
    }

    public java.time.LocalDate _persistence_get_startDate2() {
        _persistence_checkFetched("startDate2");
        return startDate2;
    }

    public void _persistence_set_startDate2(java.time.LocalDate startDate2) {
        _persistence_checkFetchedForSet("startDate2");
        _persistence_propertyChange("startDate2", (this.startDate2), startDate2);
        this.startDate2 = startDate2;
    }

    public java.time.LocalDate _persistence_get_startDate3() {
        _persistence_checkFetched("startDate3");
        return startDate3;
    }

    public void _persistence_set_startDate3(java.time.LocalDate startDate3) {
        _persistence_checkFetchedForSet("startDate3");
        _persistence_propertyChange("startDate3", (this.startDate3), startDate3);
        this.startDate3 = startDate3;
    }

    public java.util.List _persistence_get_materials() {
        _persistence_checkFetched("materials");
        return materials;
    }

    public void _persistence_set_materials(java.util.List materials) {
        _persistence_checkFetchedForSet("materials");
        // Replacing the list with the same reference raises no event; any other list, even with
        // the same elements, does.
        _persistence_propertyChange("materials", (this.materials), materials);
        this.materials = materials;
    }

    public java.time.LocalDate _persistence_get_startDate1() {
        _persistence_checkFetched("startDate1");
        return startDate1;
    }

    public void _persistence_set_startDate1(java.time.LocalDate startDate1) {
        _persistence_checkFetchedForSet("startDate1");
        _persistence_propertyChange("startDate1", (this.startDate1), startDate1);
        this.startDate1 = startDate1;
    }

    public boolean _persistence_get_updated() {
        _persistence_checkFetched("updated");
        return updated;
    }

    public void _persistence_set_updated(boolean updated) {
        _persistence_checkFetchedForSet("updated");
        // Like the other boolean setters, always raises an event when a listener is present.
        _persistence_propertyChange("updated", new Boolean(this.updated), new Boolean(updated));
        this.updated = updated;
    }

    public java.time.LocalDate _persistence_get_startDate() {
        _persistence_checkFetched("startDate");
        return startDate;
    }

    public void _persistence_set_startDate(java.time.LocalDate startDate) {
        _persistence_checkFetchedForSet("startDate");
        _persistence_propertyChange("startDate", (this.startDate), startDate);
        this.startDate = startDate;
    }

    public java.time.LocalDate _persistence_get_startDate8() {
        _persistence_checkFetched("startDate8");
        return startDate8;
    }

    public void _persistence_set_startDate8(java.time.LocalDate startDate8) {
        _persistence_checkFetchedForSet("startDate8");
        _persistence_propertyChange("startDate8", (this.startDate8), startDate8);
        this.startDate8 = startDate8;
    }

    public java.lang.String _persistence_get_status() {
        _persistence_checkFetched("status");
        return status;
    }

    public void _persistence_set_status(java.lang.String status) {
        _persistence_checkFetchedForSet("status");
        _persistence_propertyChange("status", (this.status), status);
        this.status = status;
    }

    public java.time.LocalDate _persistence_get_startDate9() {
        _persistence_checkFetched("startDate9");
        return startDate9;
    }

    public void _persistence_set_startDate9(java.time.LocalDate startDate9) {
        _persistence_checkFetchedForSet("startDate9");
        // Same reference rule as the other date setters; setAddQuantity with index 8 also passes
        // through here.
        _persistence_propertyChange("startDate9", (this.startDate9), startDate9);
        this.startDate9 = startDate9;
    }

    public java.lang.String _persistence_get_esp1() {
        _persistence_checkFetched("esp1");
        return esp1;
    }

    public void _persistence_set_esp1(java.lang.String esp1) {
        _persistence_checkFetchedForSet("esp1");
        _persistence_propertyChange("esp1", (this.esp1), esp1);
        this.esp1 = esp1;
    }

    public java.time.LocalDate _persistence_get_dueDate6() {
        _persistence_checkFetched("dueDate6");
        return dueDate6;
    }

    public void _persistence_set_dueDate6(java.time.LocalDate dueDate6) {
        _persistence_checkFetchedForSet("dueDate6");
        _persistence_propertyChange("dueDate6", (this.dueDate6), dueDate6);
        this.dueDate6 = dueDate6;
    }

    public java.lang.String _persistence_get_note() {
        _persistence_checkFetched("note");
        return note;
    }

    public void _persistence_set_note(java.lang.String note) {
        _persistence_checkFetchedForSet("note");
        _persistence_propertyChange("note", (this.note), note);
        this.note = note;
    }

    public java.time.LocalDate _persistence_get_dueDate7() {
        _persistence_checkFetched("dueDate7");
        return dueDate7;
    }

    public void _persistence_set_dueDate7(java.time.LocalDate dueDate7) {
        _persistence_checkFetchedForSet("dueDate7");
        _persistence_propertyChange("dueDate7", (this.dueDate7), dueDate7);
        this.dueDate7 = dueDate7;
    }

    public int _persistence_get_numord() {
        _persistence_checkFetched("numord");
        return numord;
    }

    public void _persistence_set_numord(int numord) {
        _persistence_checkFetchedForSet("numord");
        _persistence_propertyChange("numord", new Integer(this.numord), new Integer(numord));
        this.numord = numord;
    }

    public java.time.LocalDate _persistence_get_dueDate8() {
        _persistence_checkFetched("dueDate8");
        return dueDate8;
    }

    public void _persistence_set_dueDate8(java.time.LocalDate dueDate8) {
        _persistence_checkFetchedForSet("dueDate8");
        _persistence_propertyChange("dueDate8", (this.dueDate8), dueDate8);
        this.dueDate8 = dueDate8;
    }

    public java.time.LocalDate _persistence_get_dueDate9() {
        _persistence_checkFetched("dueDate9");
        return dueDate9;
    }

    public void _persistence_set_dueDate9(java.time.LocalDate dueDate9) {
        _persistence_checkFetchedForSet("dueDate9");
        _persistence_propertyChange("dueDate9", (this.dueDate9), dueDate9);
        this.dueDate9 = dueDate9;
    }

    public java.time.LocalDate _persistence_get_dueDate2() {
        _persistence_checkFetched("dueDate2");
        return dueDate2;
    }

    public void _persistence_set_dueDate2(java.time.LocalDate dueDate2) {
        _persistence_checkFetchedForSet("dueDate2");
        _persistence_propertyChange("dueDate2", (this.dueDate2), dueDate2);
        this.dueDate2 = dueDate2;
    }

    public int _persistence_get_updPrice() {
        _persistence_checkFetched("updPrice");
        return updPrice;
    }

    public void _persistence_set_updPrice(int updPrice) {
        _persistence_checkFetchedForSet("updPrice");
        _persistence_propertyChange("updPrice", new Integer(this.updPrice), new Integer(updPrice));
        this.updPrice = updPrice;
    }

    public java.time.LocalDate _persistence_get_dueDate3() {
        _persistence_checkFetched("dueDate3");
        return dueDate3;
    }

    public void _persistence_set_dueDate3(java.time.LocalDate dueDate3) {
        _persistence_checkFetchedForSet("dueDate3");
        _persistence_propertyChange("dueDate3", (this.dueDate3), dueDate3);
        this.dueDate3 = dueDate3;
    }

    public java.time.LocalDate _persistence_get_dueDate4() {
        _persistence_checkFetched("dueDate4");
        return dueDate4;
    }

    public void _persistence_set_dueDate4(java.time.LocalDate dueDate4) {
        _persistence_checkFetchedForSet("dueDate4");
        _persistence_propertyChange("dueDate4", (this.dueDate4), dueDate4);
        this.dueDate4 = dueDate4;
    }

    public java.time.LocalDate _persistence_get_dueDate5() {
        _persistence_checkFetched("dueDate5");
        return dueDate5;
    }

    public void _persistence_set_dueDate5(java.time.LocalDate dueDate5) {
        _persistence_checkFetchedForSet("dueDate5");
        _persistence_propertyChange("dueDate5", (this.dueDate5), dueDate5);
        this.dueDate5 = dueDate5;
    }

    public java.time.LocalDate _persistence_get_buildDate() {
        _persistence_checkFetched("buildDate");
        return buildDate;
    }

    public void _persistence_set_buildDate(java.time.LocalDate buildDate) {
        _persistence_checkFetchedForSet("buildDate");
        _persistence_propertyChange("buildDate", (this.buildDate), buildDate);
        this.buildDate = buildDate;
    }

    public java.time.LocalTime _persistence_get_startTime() {
        _persistence_checkFetched("startTime");
        return startTime;
    }

    public void _persistence_set_startTime(java.time.LocalTime startTime) {
        _persistence_checkFetchedForSet("startTime");
        _persistence_propertyChange("startTime", (this.startTime), startTime);
        this.startTime = startTime;
    }

    public java.time.LocalDate _persistence_get_dueDate1() {
        _persistence_checkFetched("dueDate1");
        return dueDate1;
    }

    public void _persistence_set_dueDate1(java.time.LocalDate dueDate1) {
        _persistence_checkFetchedForSet("dueDate1");
        _persistence_propertyChange("dueDate1", (this.dueDate1), dueDate1);
        this.dueDate1 = dueDate1;
    }

    public int _persistence_get_proordc() {
        _persistence_checkFetched("proordc");
        return proordc;
    }

    public void _persistence_set_proordc(int proordc) {
        _persistence_checkFetchedForSet("proordc");
        _persistence_propertyChange("proordc", new Integer(this.proordc), new Integer(proordc));
        this.proordc = proordc;
    }

    public java.lang.String _persistence_get_esp2() {
        _persistence_checkFetched("esp2");
        return esp2;
    }

    public void _persistence_set_esp2(java.lang.String esp2) {
        _persistence_checkFetchedForSet("esp2");
        _persistence_propertyChange("esp2", (this.esp2), esp2);
        this.esp2 = esp2;
    }

    public int _persistence_get_numordc() {
        _persistence_checkFetched("numordc");
        return numordc;
    }

    public void _persistence_set_numordc(int numordc) {
        _persistence_checkFetchedForSet("numordc");
        _persistence_propertyChange("numordc", new Integer(this.numordc), new Integer(numordc));
        this.numordc = numordc;
    }

    public java.lang.String _persistence_get_product() {
        _persistence_checkFetched("product");
        return product;
    }

    public void _persistence_set_product(java.lang.String product) {
        _persistence_checkFetchedForSet("product");
        _persistence_propertyChange("product", (this.product), product);
        this.product = product;
    }

    public java.math.BigDecimal _persistence_get_quantity() {
        _persistence_checkFetched("quantity");
        return quantity;
    }

    public void _persistence_set_quantity(java.math.BigDecimal quantity) {
        _persistence_checkFetchedForSet("quantity");
        _persistence_propertyChange("quantity", (this.quantity), quantity);
        this.quantity = quantity;
    }

    public java.lang.String _persistence_get_tipordc() {
        _persistence_checkFetched("tipordc");
        return tipordc;
    }

    public void _persistence_set_tipordc(java.lang.String tipordc) {
        _persistence_checkFetchedForSet("tipordc");
        _persistence_propertyChange("tipordc", (this.tipordc), tipordc);
        this.tipordc = tipordc;
    }

    public int _persistence_get_prgordc() {
        _persistence_checkFetched("prgordc");
        return prgordc;
    }

    public void _persistence_set_prgordc(int prgordc) {
        _persistence_checkFetchedForSet("prgordc");
        _persistence_propertyChange("prgordc", new Integer(this.prgordc), new Integer(prgordc));
        this.prgordc = prgordc;
    }

    public java.lang.String _persistence_get_noteMail() {
        _persistence_checkFetched("noteMail");
        return noteMail;
    }

    public void _persistence_set_noteMail(java.lang.String noteMail) {
        _persistence_checkFetchedForSet("noteMail");
        _persistence_propertyChange("noteMail", (this.noteMail), noteMail);
        this.noteMail = noteMail;
    }

    public boolean _persistence_get_deleted() {
        _persistence_checkFetched("deleted");
        return deleted;
    }

    public void _persistence_set_deleted(boolean deleted) {
        _persistence_checkFetchedForSet("deleted");
        // Changing deleted raises an event on every call because of boxing, even when the flag is
        // already at that value.
        _persistence_propertyChange("deleted", new Boolean(this.deleted), new Boolean(deleted));
        this.deleted = deleted;
    }

    public long _persistence_get_shipTo() {
        _persistence_checkFetched("shipTo");
        return shipTo;
    }

    public void _persistence_set_shipTo(long shipTo) {
        _persistence_checkFetchedForSet("shipTo");
        // Boxed as new Long objects, so rewriting the same shipTo still raises an event.
        _persistence_propertyChange("shipTo", new Long(this.shipTo), new Long(shipTo));
        this.shipTo = shipTo;
    }

    /**
     * Returns the listener that _persistence_propertyChange notifies, or null when none is set.
     */
    public java.beans.PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one, and null turns
     * events off.
     */
    public void _persistence_setPropertyChangeListener(java.beans.PropertyChangeListener propertyChangeEventListener) {
        _persistence_listener = propertyChangeEventListener;
    }

    /**
     * Shared by every checked setter to report one attribute change.
     */
    public void _persistence_propertyChange(java.lang.String name, java.lang.Object oldValue, java.lang.Object newValue) {
        // Two cases produce no event: no listener is set, or old and new are the very same object.
        // Null to null is also the same reference and stays silent, while null to a value fires.
        if (_persistence_listener != null && (oldValue != newValue)) {
            // The event's source is this entity and its property name is the attribute name passed
            // in.
            _persistence_listener.propertyChange(new java.beans.PropertyChangeEvent(this, name, oldValue, newValue));
        }
    }

    /**
     * Returns the session stored for this entity, cleared to null on a post-clone copy.
     */
    public org.eclipse.persistence.sessions.Session _persistence_getSession() {
        return _persistence_session;
    }

    /**
     * Stores the reference only; no other state is changed.
     */
    public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
        _persistence_session = session;
    }

    /**
     * Null means no fetch group applies and every attribute is treated as loaded.
     */
    public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    /**
     * Replacing the group changes which attributes the accessors treat as unfetched from then on.
     */
    public void _persistence_setFetchGroup(org.eclipse.persistence.queries.FetchGroup fetchGroup) {
        this._persistence_fetchGroup = fetchGroup;
    }

    /**
     * Returns the flag stored by _persistence_setShouldRefreshFetchGroup; this class never reads
     * it itself.
     */
    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    /**
     * Stores the flag for the runtime; nothing else in this class acts on it.
     */
    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    public void _persistence_resetFetchGroup() {
    }

    /**
     * Central test used by both the read and write checks.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        // Short-circuit: with no fetch group the group is never consulted. Otherwise the attribute
        // must be a member of it; a group that omits "price", for example, makes price count as
        // unfetched.
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * Called first by every checked getter.
     */
    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // Hands this entity and the attribute name to
            // EntityManagerImpl.processUnfetchedAttribute before the field is read.
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
        }
    }

    /**
     * Write-side counterpart, called first by every checked setter.
     */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // Uses processUnfetchedAttributeForSet, the setter variant, so reads and writes can be
            // handled differently.
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
        }
    }

    /**
     * Returns the relationship info list held for the REST layer, or null when none was stored.
     */
    public java.util.List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    /**
     * Stores the list reference as given; it is not copied.
     */
    public void _persistence_setRelationships(java.util.List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> relationshipInfo) {
        _persistence_relationshipInfo = relationshipInfo;
    }

    /**
     * Returns the REST link held for this entity, or null.
     */
    public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
        return _persistence_href;
    }

    /**
     * Stores the link reference only.
     */
    public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href) {
        _persistence_href = href;
    }

    /**
     * Returns the REST item links held for this entity, or null.
     */
    public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    /**
     * Stores the links reference only; nothing else is changed.
     */
    public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
        _persistence_links = links;
    }
}
