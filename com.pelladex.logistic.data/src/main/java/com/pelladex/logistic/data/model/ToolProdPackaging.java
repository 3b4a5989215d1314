/*
 * Maps one packaging record of table JORECO6F. Each record is identified by a tool code plus a
 * cycle made of type, year, number, prg and prc, and carries build, close and warehouse details.
 * Three named queries find records by that key: open records of a cycle, closed records not yet
 * flagged for the warehouse, and closed records of a cycle inside a close-date window. Each public
 * getter and setter delegates to a matching _persistence_get_ or _persistence_set_ method. Those
 * methods first check the attribute against the current EclipseLink fetch group and, on set,
 * report old and new values to the attached change listener before storing. The remaining
 * _persistence_ methods and fields hold per-instance EclipseLink state: primary key, cache key,
 * session, fetch group, listener and REST link data.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * loadPackage selects still-open records matching all six parameters. loadMachinePackages returns
 * every closed record of a tool whose warehouse flag is false, newest closeDate first.
 * loadShiftPackages keeps closed records of one cycle whose closeDate lies between fromDate and
 * toDate, both ends included as with SQL BETWEEN. The SOFT_WEAK, ISOLATED cache keeps instances
 * out of EclipseLink's shared cache, so each isolated session works with its own copies.
 */
@Entity
@NamedQueries({ @NamedQuery(name = "loadPackage", query = "select s from ToolProdPackaging s where s.toolCode=:tool and s.cycleType=:cycletype and s.cycleYear=:cycleyear and s.cycleNumber=:cyclenumber and s.cyclePrg=:cycleprg and s.cyclePrc=:cycleprc  and s.open=true"),
		@NamedQuery(name = "loadMachinePackages", query = "select s from ToolProdPackaging s where s.toolCode=:tool and s.open=false and s.warehouse=false order by s.closeDate desc"),
		@NamedQuery(name = "loadShiftPackages", query = "select s from ToolProdPackaging s where s.toolCode=:tool and s.cycleType=:cycletype and s.cycleYear=:cycleyear and s.cycleNumber=:cyclenumber and s.cyclePrg=:cycleprg and s.cyclePrc=:cycleprc  and s.open=false and s.closeDate between :fromDate and :toDate") })
@Table(name="JORECO6F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ToolProdPackaging implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {
	// Ids come from the SEQUENCE table row whose SEQ_NAME is ORECO_ID. With allocationSize 1, each
	// new record reserves one value instead of a block, so SEQ_COUNT is read and updated once per
	// insert.
	@Id
	@TableGenerator(name = "orecoSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "ORECO_ID", allocationSize = 1, initialValue = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "orecoSeq")
	private long id;

	
	// First term of every named query filter, so records of different tools never mix in any
	// result.
	private String toolCode;
		// Type cycle
		private String cycleType;
	
		// The column value passes through XcondaYearConverter on read and write, so the int held
		// here need not equal what the column stores.
		@Convert(converter = XcondaYearConverter.class)
		private int cycleYear;

		
		// cycleNumber, cyclePrg and cyclePrc, together with cycleType and cycleYear, form the
		// cycle key that loadPackage and loadShiftPackages match exactly; a difference in any one
		// of them selects a different set of records.
		private int cycleNumber;

		
		private int cyclePrg;

		
		private int cyclePrc;

		
		private String barcodeId;

		// Stored as TIMESTAMP, so the time of day is kept, not only the date.
		@Column(columnDefinition = "TIMESTAMP")
		private LocalDateTime buildDate;

		// Sort key of loadMachinePackages and range key of loadShiftPackages. A record whose
		// closeDate is null never satisfies the BETWEEN range.
		@Column(columnDefinition = "TIMESTAMP")
		private LocalDateTime closeDate;

		// Many-to-one with JPA's default eager fetching, so loading a record also loads the
		// referenced Employee.
		@ManyToOne
		private Employee closeUser;

		// Also many-to-one and eagerly fetched by JPA default, so each loaded record brings its
		// ToolProdData with it.
		@ManyToOne
		private ToolProdData data;

		// Only records with open true are found by loadPackage; the other two queries see a record
		// only once open is false.
		private boolean open;

		// Records with warehouse false are the ones loadMachinePackages lists; setting it to true
		// drops the record from that list.
		private boolean warehouse;

		// Precision 11 with scale 2 allows nine digits before the point and two after. For
		// example, 123456789.99 fits but 1234567890.00 does not.
		@Column(precision = 11, scale = 2)
		private BigDecimal quantity;

		private long time;

		// Warehouse date time
		@Column(columnDefinition = "TIMESTAMP")
		private LocalDateTime wareHouseDate;

		// Warehouse quantity
		@Column(precision = 11, scale = 2)
		private BigDecimal wareHouseQuantity;

		// Warehouse user (storekeeper)
		private int wareHouseUser;

		// Column length is 1, so only single-character values fit the column.
		@Column(length = 1)
		private String keysys1;

		private int keysys2;
		private int keysys3;

		// Like every public accessor here, reads through the _persistence_ method, so the
		// fetch-group check runs before the value is returned; reading the field directly would
		// skip it.
		public long getId() {
			return this._persistence_get_id();
		}

		// Goes through the change listener like any other attribute. @GeneratedValue assigns the
		// id itself when the entity is persisted.
		public void setId(long id) {
			this._persistence_set_id(id);
		}

		public String getToolCode() {
			return this._persistence_get_toolCode();
		}

		public void setToolCode(String toolCode) {
			this._persistence_set_toolCode(toolCode);
		}

		public String getCycleType() {
			return this._persistence_get_cycleType();
		}

		public void setCycleType(String cycleType) {
			this._persistence_set_cycleType(cycleType);
		}

		public int getCycleYear() {
			return this._persistence_get_cycleYear();
		}

		public void setCycleYear(int cycleYear) {
			this._persistence_set_cycleYear(cycleYear);
		}

		public int getCycleNumber() {
			return this._persistence_get_cycleNumber();
		}

		public void setCycleNumber(int cycleNumber) {
			this._persistence_set_cycleNumber(cycleNumber);
		}

		public int getCyclePrg() {
			return this._persistence_get_cyclePrg();
		}

		public void setCyclePrg(int cyclePrg) {
			this._persistence_set_cyclePrg(cyclePrg);
		}

		public int getCyclePrc() {
			return this._persistence_get_cyclePrc();
		}

		public void setCyclePrc(int cyclePrc) {
			this._persistence_set_cyclePrc(cyclePrc);
		}

		public String getBarcodeId() {
			return this._persistence_get_barcodeId();
		}

		public void setBarcodeId(String barcodeId) {
			this._persistence_set_barcodeId(barcodeId);
		}

		public Employee getCloseUser() {
			return this._persistence_get_closeUser();
		}

		public void setCloseUser(Employee closeUser) {
			this._persistence_set_closeUser(closeUser);
		}

		public ToolProdData getData() {
			return this._persistence_get_data();
		}

		public void setData(ToolProdData data) {
			this._persistence_set_data(data);
		}

		public boolean isOpen() {
			return this._persistence_get_open();
		}

		public void setOpen(boolean open) {
			this._persistence_set_open(open);
		}

		public boolean isWarehouse() {
			return this._persistence_get_warehouse();
		}

		public void setWarehouse(boolean warehouse) {
			this._persistence_set_warehouse(warehouse);
		}

		public BigDecimal getQuantity() {
			return this._persistence_get_quantity();
		}

		public void setQuantity(BigDecimal quantity) {
			this._persistence_set_quantity(quantity);
		}

		public long getTime() {
			return this._persistence_get_time();
		}

		public void setTime(long time) {
			this._persistence_set_time(time);
		}

		public LocalDateTime getCloseDate() {
			return _persistence_get_closeDate();
		}

		public void setCloseDate(LocalDateTime closeDate) {
			this._persistence_set_closeDate(closeDate);
		}

		public LocalDateTime getBuildDate() {
			return _persistence_get_buildDate();
		}

		public void setBuildDate(LocalDateTime buildDate) {
			this._persistence_set_buildDate(buildDate);
		}

		public LocalDateTime getWareHouseDate() {
			return _persistence_get_wareHouseDate();
		}

		public void setWareHouseDate(LocalDateTime wareHouseDate) {
			this._persistence_set_wareHouseDate(wareHouseDate);
		}

		public int getWareHouseUser() {
			return _persistence_get_wareHouseUser();
		}

		public void setWareHouseUser(int wareHouseUser) {
			this._persistence_set_wareHouseUser(wareHouseUser);
		}

		public BigDecimal getWareHouseQuantity() {
			return _persistence_get_wareHouseQuantity();
		}

		public void setWareHouseQuantity(BigDecimal wareHouseQuantity) {
			this._persistence_set_wareHouseQuantity(wareHouseQuantity);
		}

		public String getKeysys1() {
			return _persistence_get_keysys1();
		}

		public void setKeysys1(String keysys1) {
			this._persistence_set_keysys1(keysys1);
		}

		public int getKeysys2() {
			return _persistence_get_keysys2();
		}

		public void setKeysys2(int keysys2) {
			this._persistence_set_keysys2(keysys2);
		}

		public int getKeysys3() {
			return _persistence_get_keysys3();
		}

		public void setKeysys3(int keysys3) {
			this._persistence_set_keysys3(keysys3);
		}


		// Clears the listener, fetch group, session and primary key that the shallow clone copied
		// from the source. This stops the copy from reporting changes to the source's listener or
		// sharing its session and identity. The cache key, relationship and link fields stay as
		// copied. Returns the same instance.
		public Object _persistence_post_clone() {
			this._persistence_listener = null;
			this._persistence_fetchGroup = null;
			this._persistence_session = null;
			this._persistence_primaryKey = null;
			return this;
		}

		// Object.clone copies every field, including the EclipseLink state that
		// _persistence_post_clone then resets. Because the class implements Cloneable,
		// Object.clone does not raise CloneNotSupportedException here. The catch still routes any
		// throwable through rethrow, so a checked one can leave without a throws clause.
		public Object _persistence_shallow_clone() {
			try {
				return super.clone();
			} catch (Throwable cloneNotSupportedException) {
				throw ToolProdPackaging.rethrow(cloneNotSupportedException);
			}
		}

		// Returns the primary-key object EclipseLink stored, kept apart from the id field;
		// _persistence_post_clone sets it to null.
		public Object _persistence_getId() {
			return this._persistence_primaryKey;
		}

		public void _persistence_setId(Object _persistence_primaryKey) {
			this._persistence_primaryKey = _persistence_primaryKey;
		}

		public CacheKey _persistence_getCacheKey() {
			return this._persistence_cacheKey;
		}

		public void _persistence_setCacheKey(CacheKey _persistence_cacheKey) {
			this._persistence_cacheKey = _persistence_cacheKey;
		}

		// Returns a new instance built by the one-argument constructor, whose body keeps nothing
		// from the argument.
		public Object _persistence_new(PersistenceObject persistenceObject) {
			return new ToolProdPackaging(persistenceObject);
		}

		// Matches the attribute name with ==, not equals, so a name is found only when it is the
		// same interned String instance, as string literals are. A name built at run time with
		// equal characters returns null, and so does an unknown name. Primitive fields come back
		// boxed, for example cyclePrg 7 as Integer 7. No fetch-group check is made here, unlike in
		// the public getters.
		public Object _persistence_get(String string) {
			Object object = null;
			if (string == "wareHouseDate") {
				object = this.wareHouseDate;
			} else if (string == "quantity") {
				object = this.quantity;
			} else if (string == "data") {
				object = this.data;
			} else if (string == "cyclePrg") {
				object = this.cyclePrg;
			} else if (string == "buildDate") {
				object = this.buildDate;
			} else if (string == "cyclePrc") {
				object = this.cyclePrc;
			} else if (string == "warehouse") {
				object = this.warehouse;
			} else if (string == "cycleType") {
				object = this.cycleType;
			} else if (string == "closeDate") {
				object = this.closeDate;
			} else if (string == "keysys1") {
				object = this.keysys1;
			} else if (string == "cycleYear") {
				object = this.cycleYear;
			} else if (string == "toolCode") {
				object = this.toolCode;
			} else if (string == "wareHouseUser") {
				object = this.wareHouseUser;
			} else if (string == "keysys3") {
				object = this.keysys3;
			} else if (string == "keysys2") {
				object = this.keysys2;
			} else if (string == "wareHouseQuantity") {
				object = this.wareHouseQuantity;
			} else if (string == "id") {
				object = this.id;
			} else if (string == "time") {
				object = this.time;
			} else if (string == "closeUser") {
				object = this.closeUser;
			} else if (string == "barcodeId") {
				object = this.barcodeId;
			} else if (string == "open") {
				object = this.open;
			} else if (string == "cycleNumber") {
				object = this.cycleNumber;
			}
			return object;
		}

		// Uses the same reference matching and writes the field directly, with no fetch check and
		// no change event. The value is cast to the field's type and unboxed for primitives.
		// Passing null for cyclePrg throws NullPointerException, and passing a Long for an int
		// field throws ClassCastException. Unmatched names reach the final else and change
		// nothing.
		public void _persistence_set(String string, Object object) {
						if (string == "wareHouseDate") {
				this.wareHouseDate = (LocalDateTime) object;
			} else if (string == "quantity") {
				this.quantity = (BigDecimal) object;
			} else if (string == "data") {
				this.data = (ToolProdData) object;
			} else if (string == "cyclePrg") {
				this.cyclePrg = ((Integer) object);
			} else if (string == "buildDate") {
				this.buildDate = (LocalDateTime) object;
			} else if (string == "cyclePrc") {
				this.cyclePrc = ((Integer) object);
			} else if (string == "warehouse") {
				this.warehouse = ((Boolean) object);
			} else if (string == "cycleType") {
				this.cycleType = (String) object;
			} else if (string == "closeDate") {
				this.closeDate = (LocalDateTime) object;
			} else if (string == "keysys1") {
				this.keysys1 = (String) object;
			} else if (string == "cycleYear") {
				this.cycleYear = ((Integer) object);
			} else if (string == "toolCode") {
				this.toolCode = (String) object;
			} else if (string == "wareHouseUser") {
				this.wareHouseUser = ((Integer) object);
			} else if (string == "keysys3") {
				this.keysys3 = ((Integer) object);
			} else if (string == "keysys2") {
				this.keysys2 = ((Integer) object);
			} else if (string == "wareHouseQuantity") {
				this.wareHouseQuantity = (BigDecimal) object;
			} else if (string == "id") {
				this.id = ((Long) object);
			} else if (string == "time") {
				this.time = ((Long) object);
			} else if (string == "closeUser") {
				this.closeUser = (Employee) object;
			} else if (string == "barcodeId") {
				this.barcodeId = (String) object;
			} else if (string == "open") {
				this.open = ((Boolean) object);
			} else if (string == "cycleNumber") {
				this.cycleNumber = ((Integer) object);
			} else {
				return;
			}
		}

		// Each _persistence_get_ method calls _persistence_checkFetched with its own attribute
		// name before returning the field. An attribute left out of a partial fetch is therefore
		// handed to EclipseLink instead of silently returning its unloaded default.
		public LocalDateTime _persistence_get_wareHouseDate() {
			this._persistence_checkFetched("wareHouseDate");
			return this.wareHouseDate;
		}

		// Each _persistence_set_ method runs the same three steps: fetch check, change event,
		// assignment. The check comes first so the old value is read only after an unfetched
		// attribute has been handled. The event comes before the assignment because it reads the
		// field as the old value.
		public void _persistence_set_wareHouseDate(LocalDateTime wareHouseDate) {
			this._persistence_checkFetchedForSet("wareHouseDate");
			this._persistence_propertyChange("wareHouseDate", this.wareHouseDate, wareHouseDate);
			this.wareHouseDate = wareHouseDate;
		}

		public BigDecimal _persistence_get_quantity() {
			this._persistence_checkFetched("quantity");
			return this.quantity;
		}

		public void _persistence_set_quantity(BigDecimal quantity) {
			this._persistence_checkFetchedForSet("quantity");
			this._persistence_propertyChange("quantity", this.quantity, quantity);
			this.quantity = quantity;
		}

		public ToolProdData _persistence_get_data() {
			this._persistence_checkFetched("data");
			return this.data;
		}

		public void _persistence_set_data(ToolProdData data) {
			this._persistence_checkFetchedForSet("data");
			this._persistence_propertyChange("data", this.data, data);
			this.data = data;
		}

		public int _persistence_get_cyclePrg() {
			this._persistence_checkFetched("cyclePrg");
			return this.cyclePrg;
		}

		public void _persistence_set_cyclePrg(int cyclePrg) {
			this._persistence_checkFetchedForSet("cyclePrg");
			// Primitive values are boxed into new objects, so the identity test in
			// _persistence_propertyChange never sees them as the same. Setting cyclePrg from 5 to
			// 5 still sends an event with old 5 and new 5.
			this._persistence_propertyChange("cyclePrg", new Integer(this.cyclePrg), new Integer(cyclePrg));
			this.cyclePrg = cyclePrg;
		}

		public LocalDateTime _persistence_get_buildDate() {
			this._persistence_checkFetched("buildDate");
			return this.buildDate;
		}

		public void _persistence_set_buildDate(LocalDateTime buildDate) {
			this._persistence_checkFetchedForSet("buildDate");
			this._persistence_propertyChange("buildDate", this.buildDate, buildDate);
			this.buildDate = buildDate;
		}

		public int _persistence_get_cyclePrc() {
			this._persistence_checkFetched("cyclePrc");
			return this.cyclePrc;
		}

		public void _persistence_set_cyclePrc(int cyclePrc) {
			this._persistence_checkFetchedForSet("cyclePrc");
			this._persistence_propertyChange("cyclePrc", new Integer(this.cyclePrc), new Integer(cyclePrc));
			this.cyclePrc = cyclePrc;
		}

		public boolean _persistence_get_warehouse() {
			this._persistence_checkFetched("warehouse");
			return this.warehouse;
		}

		public void _persistence_set_warehouse(boolean warehouse) {
			this._persistence_checkFetchedForSet("warehouse");
			this._persistence_propertyChange("warehouse", new Boolean(this.warehouse), new Boolean(warehouse));
			this.warehouse = warehouse;
		}

		public String _persistence_get_cycleType() {
			this._persistence_checkFetched("cycleType");
			return this.cycleType;
		}

		public void _persistence_set_cycleType(String cycleType) {
			this._persistence_checkFetchedForSet("cycleType");
			this._persistence_propertyChange("cycleType", this.cycleType, cycleType);
			this.cycleType = cycleType;
		}

		public LocalDateTime _persistence_get_closeDate() {
			this._persistence_checkFetched("closeDate");
			return this.closeDate;
		}

		public void _persistence_set_closeDate(LocalDateTime closeDate) {
			this._persistence_checkFetchedForSet("closeDate");
			this._persistence_propertyChange("closeDate", this.closeDate, closeDate);
			this.closeDate = closeDate;
		}

		public String _persistence_get_keysys1() {
			this._persistence_checkFetched("keysys1");
			return this.keysys1;
		}

		public void _persistence_set_keysys1(String keysys1) {
			this._persistence_checkFetchedForSet("keysys1");
			this._persistence_propertyChange("keysys1", this.keysys1, keysys1);
			this.keysys1 = keysys1;
		}

		public int _persistence_get_cycleYear() {
			this._persistence_checkFetched("cycleYear");
			return this.cycleYear;
		}

		public void _persistence_set_cycleYear(int cycleYear) {
			this._persistence_checkFetchedForSet("cycleYear");
			this._persistence_propertyChange("cycleYear", new Integer(this.cycleYear), new Integer(cycleYear));
			this.cycleYear = cycleYear;
		}

		public String _persistence_get_toolCode() {
			this._persistence_checkFetched("toolCode");
			return this.toolCode;
		}

		public void _persistence_set_toolCode(String toolCode) {
			this._persistence_checkFetchedForSet("toolCode");
			this._persistence_propertyChange("toolCode", this.toolCode, toolCode);
			this.toolCode = toolCode;
		}

		public int _persistence_get_wareHouseUser() {
			this._persistence_checkFetched("wareHouseUser");
			return this.wareHouseUser;
		}

		public void _persistence_set_wareHouseUser(int wareHouseUser) {
			this._persistence_checkFetchedForSet("wareHouseUser");
			this._persistence_propertyChange("wareHouseUser", new Integer(this.wareHouseUser), new Integer(wareHouseUser));
			this.wareHouseUser = wareHouseUser;
		}

		public int _persistence_get_keysys3() {
			this._persistence_checkFetched("keysys3");
			return this.keysys3;
		}

		public void _persistence_set_keysys3(int keysys3) {
			this._persistence_checkFetchedForSet("keysys3");
			this._persistence_propertyChange("keysys3", new Integer(this.keysys3), new Integer(keysys3));
			this.keysys3 = keysys3;
		}

		public int _persistence_get_keysys2() {
			this._persistence_checkFetched("keysys2");
			return this.keysys2;
		}

		public void _persistence_set_keysys2(int keysys2) {
			this._persistence_checkFetchedForSet("keysys2");
			this._persistence_propertyChange("keysys2", new Integer(this.keysys2), new Integer(keysys2));
			this.keysys2 = keysys2;
		}

		public BigDecimal _persistence_get_wareHouseQuantity() {
			this._persistence_checkFetched("wareHouseQuantity");
			return this.wareHouseQuantity;
		}

		public void _persistence_set_wareHouseQuantity(BigDecimal wareHouseQuantity) {
			this._persistence_checkFetchedForSet("wareHouseQuantity");
			this._persistence_propertyChange("wareHouseQuantity", this.wareHouseQuantity, wareHouseQuantity);
			this.wareHouseQuantity = wareHouseQuantity;
		}

		public long _persistence_get_id() {
			this._persistence_checkFetched("id");
			return this.id;
		}

		public void _persistence_set_id(long id) {
			this._persistence_checkFetchedForSet("id");
			// The long id is boxed into two new Long objects, so setting the same id again still
			// produces a change event.
			this._persistence_propertyChange("id", new Long(this.id), new Long(id));
			this.id = id;
		}

		public long _persistence_get_time() {
			this._persistence_checkFetched("time");
			return this.time;
		}

		public void _persistence_set_time(long time) {
			this._persistence_checkFetchedForSet("time");
			this._persistence_propertyChange("time", new Long(this.time), new Long(time));
			this.time = time;
		}

		public Employee _persistence_get_closeUser() {
			this._persistence_checkFetched("closeUser");
			return this.closeUser;
		}

		public void _persistence_set_closeUser(Employee closeUser) {
			this._persistence_checkFetchedForSet("closeUser");
			this._persistence_propertyChange("closeUser", this.closeUser, closeUser);
			this.closeUser = closeUser;
		}

		public String _persistence_get_barcodeId() {
			this._persistence_checkFetched("barcodeId");
			return this.barcodeId;
		}

		public void _persistence_set_barcodeId(String barcodeId) {
			this._persistence_checkFetchedForSet("barcodeId");
			this._persistence_propertyChange("barcodeId", this.barcodeId, barcodeId);
			this.barcodeId = barcodeId;
		}

		public boolean _persistence_get_open() {
			this._persistence_checkFetched("open");
			return this.open;
		}

		public void _persistence_set_open(boolean open) {
			this._persistence_checkFetchedForSet("open");
			this._persistence_propertyChange("open", new Boolean(this.open), new Boolean(open));
			this.open = open;
		}

		public int _persistence_get_cycleNumber() {
			this._persistence_checkFetched("cycleNumber");
			return this.cycleNumber;
		}

		public void _persistence_set_cycleNumber(int cycleNumber) {
			this._persistence_checkFetchedForSet("cycleNumber");
			this._persistence_propertyChange("cycleNumber", new Integer(this.cycleNumber), new Integer(cycleNumber));
			this.cycleNumber = cycleNumber;
		}

		// The listener is held per instance; it is null until EclipseLink sets one, and
		// _persistence_post_clone clears it on copies.
		public PropertyChangeListener _persistence_getPropertyChangeListener() {
			return this._persistence_listener;
		}

		public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
			this._persistence_listener = listener;
		}

		// Returns early when no listener is attached or when old and new are the same reference.
		// For example, passing the same BigDecimal object back to setQuantity sends nothing. A
		// different BigDecimal with the same value, such as a new 1.00 replacing another 1.00,
		// still sends an event. The event's source is this entity.
		public void _persistence_propertyChange(String string, Object object, Object object2) {
			if (this._persistence_listener == null || object == object2) {
				return;
			}
			this._persistence_listener.propertyChange(new PropertyChangeEvent(this, string, object, object2));
		}

		public Session _persistence_getSession() {
			return this._persistence_session;
		}

		public void _persistence_setSession(Session session) {
			this._persistence_session = session;
		}

		// A null fetch group stands for a fully loaded object, as _persistence_isAttributeFetched
		// treats it.
		public FetchGroup _persistence_getFetchGroup() {
			return this._persistence_fetchGroup;
		}

		public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
			this._persistence_fetchGroup = fetchGroup;
		}

		// Only stores and returns the flag; nothing in this class reads it otherwise.
		public boolean _persistence_shouldRefreshFetchGroup() {
			return this._persistence_shouldRefreshFetchGroup;
		}

		public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
			this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
		}

		public void _persistence_resetFetchGroup() {
		}

		// With a null fetch group every attribute counts as fetched; otherwise the group must
		// contain the name. For example, a group holding only toolCode and open reports quantity
		// as unfetched.
		public boolean _persistence_isAttributeFetched(String string) {
			return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(string);
		}

		// Hands an unfetched attribute to EntityManagerImpl.processUnfetchedAttribute with this
		// entity as the tracker; for a fetched attribute nothing happens.
		public void _persistence_checkFetched(String string) {
			if (!this._persistence_isAttributeFetched(string)) {
				EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, string);
			}
		}

		// Same test as _persistence_checkFetched, but calls the set variant, so writes to an
		// unfetched attribute get their own handling.
		public void _persistence_checkFetchedForSet(String string) {
			if (!this._persistence_isAttributeFetched(string)) {
				EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, string);
			}
		}

		public ToolProdPackaging(PersistenceObject persistenceObject) {
		}

		// The no-argument constructor JPA needs to create the entity when it reads rows.
		public ToolProdPackaging() {
		}

		// Rethrows any throwable without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
			// At the call site T is inferred as RuntimeException, and the cast is erased at run
			// time. The original throwable, checked or not, therefore propagates unchanged. The
			// RuntimeException return type only lets callers write throw rethrow(...); the method
			// never returns normally.
			throw (T) throwable;
		}

		// The relationship list, href and links are holders for EclipseLink REST metadata. This
		// class only stores and returns them, and _persistence_post_clone leaves them as copied.
		public List<RelationshipInfo> _persistence_getRelationships() {
			return this._persistence_relationshipInfo;
		}

		public void _persistence_setRelationships(List<RelationshipInfo> list) {
			this._persistence_relationshipInfo = list;
		}

		public Link _persistence_getHref() {
			return this._persistence_href;
		}

		public void _persistence_setHref(Link link) {
			this._persistence_href = link;
		}

		public ItemLinks _persistence_getLinks() {
			return this._persistence_links;
		}

		public void _persistence_setLinks(ItemLinks itemLinks) {
			this._persistence_links = itemLinks;
		}

		// The transient keyword keeps these fields out of Java serialization as well as out of the
		// mapping. A deserialized instance has no primary key, cache key, listener, session or
		// link data until they are set again.
		protected transient Object _persistence_primaryKey;
		protected transient CacheKey _persistence_cacheKey;
		protected transient PropertyChangeListener _persistence_listener;
		// @Transient excludes the fetch group from the mapping, but without the transient keyword
		// it is kept when the instance is serialized, unlike the neighbouring fields.
		@Transient
		protected FetchGroup _persistence_fetchGroup;
		protected transient boolean _persistence_shouldRefreshFetchGroup;
		protected transient Session _persistence_session;
		protected transient List<RelationshipInfo> _persistence_relationshipInfo;
		protected transient Link _persistence_href;
		protected transient ItemLinks _persistence_links;
		static final long serialVersionUID = 5845562098246987299L;
	}
