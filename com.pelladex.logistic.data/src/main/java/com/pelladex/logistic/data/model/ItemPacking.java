/*
 * Maps one packing specification row of table JARTPK00F to a JPA entity: pieces per pack, an outer
 * and an inner pack, each with its own list of accessory packs, and links to an Item, an Account
 * and an AccountAddress. The named queries pick rows by item, account, address, filter text and
 * packing id. Every public getter and setter passes through a matching _persistence_ method, which
 * first checks the attribute against the current fetch group and then reports the change to
 * EclipseLink's change listener before writing the field. The lower half holds the per-instance
 * state EclipseLink needs: cache key, primary key, session, fetch group and REST link data.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinTable;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Every query also accepts rows whose packingId is 0, so a packing-independent row shows up next
 * to rows for the requested packing; for example, with :packingId = 7, rows with packingId 0 and 7
 * are returned, but not 3. Results are always sorted by alternative, then description.
 */
@NamedQueries({
	// itemPackingAdr matches only rows that have an address with the given key code, while
	// itemPacking matches only rows with no address, so a caller can look up the address-specific
	// rows and the general customer rows as separate steps; both exclude onlyAcc rows.
	@NamedQuery(name = "itemPackingAdr", query = "select i from ItemPacking i where i.item is not null and i.account is not null and i.address is not null and i.item.code=:item and i.account.code=:cust and i.address.key.code=:ind and i.onlyAcc=false and (i.packingId=0 or i.packingId=:packingId) order by i.alternative, i.description"),
	@NamedQuery(name = "itemPacking", query = "select i from ItemPacking i where i.item is not null and i.account is not null and i.address is null and i.item.code=:item and i.account.code=:cust and i.onlyAcc=false and (i.packingId=0 or i.packingId=:packingId) order by  i.alternative, i.description"),
	@NamedQuery(name = "getPack", query = "select i from ItemPacking i where i.item=:item and i.account=:account and (i.packingId=0 or i.packingId=:packingId) order by  i.alternative, i.description"),
	@NamedQuery(name = "getPackNull", query = "select i from ItemPacking i where i.item is null and i.account is null and (i.packingId=0 or i.packingId=:packingId) order by  i.alternative, i.description"),
	@NamedQuery(name = "getPackINull", query = "select i from ItemPacking i where i.item is null and i.account=:account and (i.packingId=0 or i.packingId=:packingId) order by  i.alternative, i.description"),
	@NamedQuery(name = "getPackANull", query = "select i from ItemPacking i where i.item=:item and i.account is null and (i.packingId=0 or i.packingId=:packingId) order by  i.alternative, i.description"),
	@NamedQuery(name = "getPackIAll", query = "select i from ItemPacking i where i.item=:item and (i.packingId=0 or i.packingId=:packingId) order by  i.alternative, i.description"),
	@NamedQuery(name = "getPackAAll", query = "select i from ItemPacking i where i.account=:account and (i.packingId=0 or i.packingId=:packingId) order by  i.alternative, i.description"),
	@NamedQuery(name = "getPackAAllf", query = "select i from ItemPacking i where i.account=:account  and i.onlyAcc=:onlyAcc and (i.packingId=0 or i.packingId=:packingId) order by  i.alternative, i.description"),
	@NamedQuery(name = "getPackFilter", query = "select i from ItemPacking i where ((i.account is not null and i.account.companyName like :filter) or (i.item is not null and i.item.code like :filter))  and i.onlyAcc=:onlyAcc  and (i.packingId=0 or i.packingId=:packingId) order by i.alternative, i.description"),
})
@Entity
@Table( name = "JARTPK00F" )
@Cache( type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED )
public class ItemPacking implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	// The key comes from a generator table, so a new instance keeps id 0 until it is persisted,
	// and equals and hashCode depend on that value.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	private long id;
	@ManyToOne
	private Item item;
	@ManyToOne
	private Account account;
	// The only queries that test this link are itemPackingAdr and itemPacking, which split rows
	// into address-specific and address-less sets.
	@ManyToOne
	private AccountAddress address;
	
	// Precision 11 with scale 2 allows at most 9 integer digits and 2 decimals, so 999999999.99 is
	// the largest value the column holds.
	@Column(precision = 11, scale = 2)
	private BigDecimal pcsPerPack;

	private int packNo;
	
	// Cascade ALL persists, merges and removes the pack together with this row, and the outer join
	// fetch loads it in the same select while still allowing a null pack.
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinFetch(value = JoinFetchType.OUTER)
	private ItemPackingPack outerPack;
	// Each accessory list has its own join table and is loaded lazily; orphanRemoval deletes an
	// ItemPackingPack row once it is removed from the list.
	@OneToMany( fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true )
	@JoinTable( name="JARTPKJOI1" )
	private List<ItemPackingPack> outerAccessories;
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinFetch(value = JoinFetchType.OUTER)
	private ItemPackingPack innerPack;
	@OneToMany( fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true )
	@JoinTable( name="JARTPKJOI2" )
	private List<ItemPackingPack> innerAccessories;
	// Stored as a large object, so the note has no column length limit, unlike description.
	@Lob
	private String note;
	
	@Column(length = 256)
	private String description;
	
	private String docPath;
	private boolean empty;
	private boolean othPack;
	private boolean onlyAcc;
	private boolean alternative;
	// 0 marks a row that every named query returns for any requested packing id.
	private long packingId; 
	
	// Stored by enum constant name, so the constant names must fit in 15 characters, and renaming
	// a constant breaks rows already stored.
	@Enumerated(EnumType.STRING)
	@Column(length = 15)
	private ItemPackingType packType;

	static final long serialVersionUID = 2618898376722305728L;
	
	// Only the no-argument constructor sets these defaults; the PersistenceObject constructor
	// below leaves packType at null and the flags at Java defaults.
	public ItemPacking() {
		this.empty=false;
		this.othPack=false;
		this.onlyAcc=false;
		this.alternative=false;
		this.packingId=0;
		this.packType=ItemPackingType.NONE;
	}
	
	// Public accessors call the _persistence_ methods rather than touching fields, so an unfetched
	// attribute is handled first and setters reach the change listener; reading or writing fields
	// directly elsewhere would skip both.
	public long getId() {
		return this._persistence_get_id();
	}

	public void setId(long id) {
		this._persistence_set_id(id);
	}

	public Item getItem() {
		return this._persistence_get_item();
	}

	public void setItem(Item item) {
		this._persistence_set_item(item);
	}

	public Account getAccount() {
		return this._persistence_get_account();
	}

	public void setAccount(Account account) {
		this._persistence_set_account(account);
	}

	public BigDecimal getPcsPerPack() {
		return this._persistence_get_pcsPerPack();
	}

	public void setPcsPerPack(BigDecimal pcsPerPack) {
		this._persistence_set_pcsPerPack(pcsPerPack);
	}

	public ItemPackingPack getOuterPack() {
		return this._persistence_get_outerPack();
	}

	public void setOuterPack(ItemPackingPack outerPack) {
		this._persistence_set_outerPack(outerPack);
	}

	public List<ItemPackingPack> getOuterAccessories() {
		return this._persistence_get_outerAccessories();
	}

	public void setOuterAccessories(List<ItemPackingPack> outerAccessories) {
		this._persistence_set_outerAccessories(outerAccessories);
	}

	public ItemPackingPack getInnerPack() {
		return this._persistence_get_innerPack();
	}

	public void setInnerPack(ItemPackingPack innerPack) {
		this._persistence_set_innerPack(innerPack);
	}

	public List<ItemPackingPack> getInnerAccessories() {
		return this._persistence_get_innerAccessories();
	}

	public void setInnerAccessories(List<ItemPackingPack> innerAccessories) {
		this._persistence_set_innerAccessories(innerAccessories);
	}
	
	public String getNote() {
		return this._persistence_get_note();
	}

	public void setNote(String note) {
		this._persistence_set_note(note);
	}
	
	// Folds the 64-bit id into an int: for id 5 the result is 31 * 1 + 5 = 36; for id 2^32 + 1 the
	// high word 1 is XORed away to give 2^32, which casts to 0, so the result is 31.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (this._persistence_get_id() ^ (this._persistence_get_id() >>> 32));
		return result;
	}

	// Identity rests only on id, so two instances that are both still at id 0 before persisting
	// compare equal, and the class must match exactly, not just be a subtype.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		ItemPacking other = (ItemPacking) obj;
		if (this._persistence_get_id() != other._persistence_get_id())
			return false;
		
		return true;
	}
	
	public String getDocPath() {
		return this._persistence_get_docPath();
	}

	public void setDocPath(String docPath) {
		this._persistence_set_docPath(docPath);
	}
	
	// Builds a new row instead of calling Object.clone: scalar fields are copied, Item, Account,
	// AccountAddress and pcsPerPack are shared by reference, and both packs and every accessory
	// are copied via ItemPackingPack.clone. id and packingId are not copied, so the copy keeps id
	// 0 and packingId 0.
	@Override
	public ItemPacking clone() throws CloneNotSupportedException {
		// The fresh instance has no listener or fetch group, so the setters below send no change
		// events and find every attribute fetched; the getters on this, however, run the fetch
		// check for the source.
		ItemPacking ip = new ItemPacking();
		ip._persistence_set_description(this._persistence_get_description());
		ip._persistence_set_account(this._persistence_get_account());
		ip._persistence_set_address(this._persistence_get_address());
		ip._persistence_set_docPath(this._persistence_get_docPath());
		ip._persistence_set_packNo(this._persistence_get_packNo());
		// The new empty list is filled from the source's inner accessories further down, after the
		// scalar fields.
		ip._persistence_set_innerAccessories(new ArrayList<>());
		ip._persistence_set_innerPack(this._persistence_get_innerPack()!=null?this._persistence_get_innerPack().clone():null);
		ip._persistence_set_item(this._persistence_get_item());
		ip._persistence_set_note(this._persistence_get_note());
		ip._persistence_set_packType(this._persistence_get_packType());
		ip._persistence_set_empty(this._persistence_get_empty());
		ip._persistence_set_othPack(this._persistence_get_othPack());
		// Goes through the public setters here, which delegate to the same _persistence_ setters,
		// so the effect matches the other lines.
		ip.setOnlyAcc(this._persistence_get_onlyAcc());
		ip.setAlternative(this._persistence_get_alternative());
		ip._persistence_set_outerAccessories(new ArrayList<>());
		ip._persistence_set_outerPack(this._persistence_get_outerPack()!=null?this._persistence_get_outerPack().clone():null);
		ip._persistence_set_pcsPerPack(this._persistence_get_pcsPerPack());
		// Requires both source accessory lists to be non-null, since forEach is called on them
		// directly; an element whose clone throws CloneNotSupportedException is skipped, so the
		// copy can hold fewer entries than the source.
		this._persistence_get_innerAccessories().forEach(p-> {
			try {
				ip._persistence_get_innerAccessories().add(((ItemPackingPack) p).clone());
			} catch (CloneNotSupportedException e) {
			}
		});
		this._persistence_get_outerAccessories().forEach(p-> {
			try {
				ip._persistence_get_outerAccessories().add(((ItemPackingPack) p).clone());
			} catch (CloneNotSupportedException e) {
			}
		});
		return ip;
	}

	public String getDescription() {
		return this._persistence_get_description();
	}

	public void setDescription(String description) {
		this._persistence_set_description(description);
	}

	public AccountAddress getAddress() {
		return this._persistence_get_address();
	}

	public void setAddress(AccountAddress address) {
		this._persistence_set_address(address);
	}
	
	public boolean isEmpty() {
		return this._persistence_get_empty();
	}

	public void setEmpty(boolean empty) {
		this._persistence_set_empty(empty);
	}
	
	public int getPackNo() {
		return this._persistence_get_packNo();
	}

	public void setPackNo(int packNo) {
		this._persistence_set_packNo(packNo);
	}
	
	public boolean isOnlyAcc() {
		return this._persistence_get_onlyAcc();
	}

	public void setOnlyAcc(boolean onlyAcc) {
		this._persistence_set_onlyAcc(onlyAcc);
	}
	
	public long getPackingId() {
		return this._persistence_get_packingId();
	}

	public void setPackingId(long pickingId) {
		this._persistence_set_packingId(pickingId);
	}
	
	public boolean isOthPack() {
		return this._persistence_get_othPack();
	}

	public void setOthPack(boolean othPack) {
		this._persistence_set_othPack(othPack);
	}

	public boolean isAlternative() {
		return this._persistence_get_alternative();
	}

	public void setAlternative(boolean alternative) {
		this._persistence_set_alternative(alternative);
	}

	public ItemPackingType getPackType() {
		return this._persistence_get_packType();
	}

	public void setPackType(ItemPackingType packType) {
		this._persistence_set_packType(packType);
	}

	
//Code added for EclipseLink weaving
	
	public Object _persistence_post_clone() {
		// Drops the listener, fetch group, session and cached primary key, so a shallow copy does
		// not share change tracking or session state with its source.
		this._persistence_setPropertyChangeListener(null);
		this._persistence_setFetchGroup(null);
		this._persistence_setSession(null);
		this._persistence_setId(null);
		return this;
	}
	
	// Object.clone copies every field including transient ones, which is why
	// _persistence_post_clone exists to clear the tracking state afterwards.
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// rethrow lets the checked exception leave this method unchanged, without wrapping it
			// and without a throws clause.
			throw rethrow(e);
		}
	}

	// The cached primary key is separate from the id field and is transient, so it is never stored
	// and is cleared by _persistence_post_clone.
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	public void _persistence_setId(Object id) {
		_persistence_primaryKey = id;
	}
	
	protected transient Object _persistence_primaryKey;
	
	// Returns an instance made by the PersistenceObject constructor, whose fields all stay at Java
	// defaults rather than the defaults set by the no-argument constructor.
	public Object _persistence_new(PersistenceObject original) {
		return new ItemPacking(original);
	}

	public ItemPacking(PersistenceObject original) {
	}

	// The CacheKey links the instance to its entry in EclipseLink's identity map; the class-level
	// Cache annotation keeps that cache isolated, with no shared cache across sessions.
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}

	public void _persistence_setCacheKey(CacheKey primaryKey) {
		_persistence_cacheKey = primaryKey;
	}
	
	protected transient CacheKey _persistence_cacheKey;
	
	// Reads fields directly, bypassing fetch checks and change events; primitive fields come back
	// boxed, and an unknown attribute name yields null.
	public Object _persistence_get(String attributeName) {
		if ((attributeName == "pcsPerPack"))
			return this.pcsPerPack;
		else if ((attributeName == "note"))
			return this.note;
		else if ((attributeName == "outerAccessories"))
			return this.outerAccessories;
		else if ((attributeName == "item"))
			return this.item;
		else if ((attributeName == "address"))
			return this.address;
		else if ((attributeName == "onlyAcc"))
			return this.onlyAcc;
		else if ((attributeName == "alternative"))
			return this.alternative;
		else if ((attributeName == "packType"))
			return this.packType;
		else if ((attributeName == "description"))
			return this.description;
		else if ((attributeName == "innerPack"))
			return this.innerPack;
		else if ((attributeName == "innerAccessories"))
			return this.innerAccessories;
		else if ((attributeName == "docPath"))
			return this.docPath;
		else if ((attributeName == "empty"))
			return this.empty;
		else if ((attributeName == "othPack"))
			return this.othPack;
		else if ((attributeName == "packingId"))
			return this.packingId;
		else if ((attributeName == "outerPack"))
			return this.outerPack;
		else if ((attributeName == "id"))
			return this.id;
		else if ((attributeName == "packNo"))
			return this.packNo;
		else if ((attributeName == "account"))
			return this.account;
		return null;
	}

	// Writes fields directly, without fetch checks or change events; an unknown name is ignored.
	// For a primitive field the value must be a non-null box of the exact type, such as Long for
	// packingId and Integer for packNo, or the cast and unboxing throw.
	public void _persistence_set(String attributeName, Object value) {
		if ((attributeName == "pcsPerPack")) {
			this.pcsPerPack = (BigDecimal)value;
		} else if ((attributeName == "note")) {
			this.note = (String)value;
		} else if ((attributeName == "outerAccessories")) {
			this.outerAccessories = (List)value;
		} else if ((attributeName == "item")) {
			this.item = (Item)value;
		} else if ((attributeName == "address")) {
			this.address = (AccountAddress)value;
		} else if ((attributeName == "onlyAcc")) {
			this.onlyAcc = (Boolean)value;
		} else if ((attributeName == "alternative")) {
			this.alternative = (Boolean)value;
		} else if ((attributeName == "packType")) {
			this.packType = (ItemPackingType)value;
		} else if ((attributeName == "description")) {
			this.description = (String)value;
		} else if ((attributeName == "innerPack")) {
			this.innerPack = (ItemPackingPack)value;
		} else if ((attributeName == "innerAccessories")) {
			this.innerAccessories = (List)value;
		} else if ((attributeName == "docPath")) {
			this.docPath = (String)value;
		} else if ((attributeName == "empty")) {
			this.empty = (Boolean)value;
		} else if ((attributeName == "othPack")) {
			this.othPack = (Boolean)value;
		} else if ((attributeName == "packingId")) {
			this.packingId = (Long)value;
		} else if ((attributeName == "outerPack")) {
			this.outerPack = (ItemPackingPack)value;
		} else if ((attributeName == "id")) {
			this.id = (Long)value;
		} else if ((attributeName == "packNo")) {
			this.packNo = (Integer)value;
		} else if ((attributeName == "account")) {
			this.account = (Account)value;
		}
	}

	// Every attribute has this pair: the getter checks the fetch group before reading, and the
	// setter checks it, reports the old and new value, and only then assigns, so the listener
	// always sees the value before the write.
	public BigDecimal _persistence_get_pcsPerPack() {
		this._persistence_checkFetched("pcsPerPack");
		return this.pcsPerPack;
	}
	public void _persistence_set_pcsPerPack(BigDecimal pcsPerPack) {
		this._persistence_checkFetchedForSet("pcsPerPack");
		this._persistence_propertyChange("pcsPerPack", this.pcsPerPack, pcsPerPack);
		this.pcsPerPack = pcsPerPack;
	}

	public String _persistence_get_note() {
		this._persistence_checkFetched("note");
		return this.note;
	}
	public void _persistence_set_note(String note) {
		this._persistence_checkFetchedForSet("note");
		this._persistence_propertyChange("note", this.note, note);
		this.note = note;
	}

	public List _persistence_get_outerAccessories() {
		this._persistence_checkFetched("outerAccessories");
		return this.outerAccessories;
	}
	public void _persistence_set_outerAccessories(List outerAccessories) {
		this._persistence_checkFetchedForSet("outerAccessories");
		this._persistence_propertyChange("outerAccessories", this.outerAccessories, outerAccessories);
		this.outerAccessories = outerAccessories;
	}

	public Item _persistence_get_item() {
		this._persistence_checkFetched("item");
		return this.item;
	}
	public void _persistence_set_item(Item item) {
		this._persistence_checkFetchedForSet("item");
		this._persistence_propertyChange("item", this.item, item);
		this.item = item;
	}

	public AccountAddress _persistence_get_address() {
		this._persistence_checkFetched("address");
		return this.address;
	}
	public void _persistence_set_address(AccountAddress address) {
		this._persistence_checkFetchedForSet("address");
		this._persistence_propertyChange("address", this.address, address);
		this.address = address;
	}

	public boolean _persistence_get_onlyAcc() {
		this._persistence_checkFetched("onlyAcc");
		return this.onlyAcc;
	}
	public void _persistence_set_onlyAcc(boolean onlyAcc) {
		this._persistence_checkFetchedForSet("onlyAcc");
		// The old and new primitive values are boxed into new objects, so the identity check in
		// _persistence_propertyChange always sees two distinct objects and sends an event even
		// when the value is unchanged.
		this._persistence_propertyChange("onlyAcc", new Boolean(this.onlyAcc), new Boolean(onlyAcc));
		this.onlyAcc = onlyAcc;
	}

	public boolean _persistence_get_alternative() {
		this._persistence_checkFetched("alternative");
		return this.alternative;
	}
	public void _persistence_set_alternative(boolean alternative) {
		this._persistence_checkFetchedForSet("alternative");
		this._persistence_propertyChange("alternative", new Boolean(this.alternative), new Boolean(alternative));
		this.alternative = alternative;
	}

	public ItemPackingType _persistence_get_packType() {
		this._persistence_checkFetched("packType");
		return this.packType;
	}
	public void _persistence_set_packType(ItemPackingType packType) {
		this._persistence_checkFetchedForSet("packType");
		this._persistence_propertyChange("packType", this.packType, packType);
		this.packType = packType;
	}

	public String _persistence_get_description() {
		this._persistence_checkFetched("description");
		return this.description;
	}
	public void _persistence_set_description(String description) {
		this._persistence_checkFetchedForSet("description");
		this._persistence_propertyChange("description", this.description, description);
		this.description = description;
	}

	public ItemPackingPack _persistence_get_innerPack() {
		this._persistence_checkFetched("innerPack");
		return this.innerPack;
	}
	public void _persistence_set_innerPack(ItemPackingPack innerPack) {
		this._persistence_checkFetchedForSet("innerPack");
		this._persistence_propertyChange("innerPack", this.innerPack, innerPack);
		this.innerPack = innerPack;
	}

	public List _persistence_get_innerAccessories() {
		this._persistence_checkFetched("innerAccessories");
		return this.innerAccessories;
	}
	public void _persistence_set_innerAccessories(List innerAccessories) {
		this._persistence_checkFetchedForSet("innerAccessories");
		this._persistence_propertyChange("innerAccessories", this.innerAccessories, innerAccessories);
		this.innerAccessories = innerAccessories;
	}

	public String _persistence_get_docPath() {
		this._persistence_checkFetched("docPath");
		return this.docPath;
	}
	public void _persistence_set_docPath(String docPath) {
		this._persistence_checkFetchedForSet("docPath");
		this._persistence_propertyChange("docPath", this.docPath, docPath);
		this.docPath = docPath;
	}

	public boolean _persistence_get_empty() {
		this._persistence_checkFetched("empty");
		return this.empty;
	}
	public void _persistence_set_empty(boolean empty) {
		this._persistence_checkFetchedForSet("empty");
		this._persistence_propertyChange("empty", new Boolean(this.empty), new Boolean(empty));
		this.empty = empty;
	}

	public boolean _persistence_get_othPack() {
		this._persistence_checkFetched("othPack");
		return this.othPack;
	}
	public void _persistence_set_othPack(boolean othPack) {
		this._persistence_checkFetchedForSet("othPack");
		this._persistence_propertyChange("othPack", new Boolean(this.othPack), new Boolean(othPack));
		this.othPack = othPack;
	}

	public long _persistence_get_packingId() {
		this._persistence_checkFetched("packingId");
		return this.packingId;
	}
	public void _persistence_set_packingId(long packingId) {
		this._persistence_checkFetchedForSet("packingId");
		this._persistence_propertyChange("packingId", new Long(this.packingId), new Long(packingId));
		this.packingId = packingId;
	}

	public ItemPackingPack _persistence_get_outerPack() {
		this._persistence_checkFetched("outerPack");
		return this.outerPack;
	}
	public void _persistence_set_outerPack(ItemPackingPack outerPack) {
		this._persistence_checkFetchedForSet("outerPack");
		this._persistence_propertyChange("outerPack", this.outerPack, outerPack);
		this.outerPack = outerPack;
	}

	public long _persistence_get_id() {
		this._persistence_checkFetched("id");
		return this.id;
	}
	public void _persistence_set_id(long id) {
		this._persistence_checkFetchedForSet("id");
		this._persistence_propertyChange("id", new Long(this.id), new Long(id));
		this.id = id;
	}

	public int _persistence_get_packNo() {
		this._persistence_checkFetched("packNo");
		return this.packNo;
	}
	public void _persistence_set_packNo(int packNo) {
		this._persistence_checkFetchedForSet("packNo");
		this._persistence_propertyChange("packNo", new Integer(this.packNo), new Integer(packNo));
		this.packNo = packNo;
	}

	public Account _persistence_get_account() {
		this._persistence_checkFetched("account");
		return this.account;
	}
	public void _persistence_set_account(Account account) {
		this._persistence_checkFetchedForSet("account");
		this._persistence_propertyChange("account", this.account, account);
		this.account = account;
	}
	// The listener is attached by EclipseLink's change tracking; while it is null, setters only
	// assign and nothing is recorded.
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	// Compares by reference, not equals, so equal but distinct strings or BigDecimals still
	// produce an event, and only the same object or a null listener suppresses it.
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		if ((this._persistence_listener != null) && (oldValue != newValue)) {
			this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
		}
	}
	protected transient PropertyChangeListener _persistence_listener;

	// Transient, so the session reference is neither stored nor serialized, and
	// _persistence_post_clone resets it on copies.
	public Session _persistence_getSession() {
		return _persistence_session;
	}

	public void _persistence_setSession(Session session) {
		_persistence_session = session;
	}

	protected transient Session _persistence_session;

	public FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}

	// JPA Transient keeps the fetch group out of the table mapping, but without the Java transient
	// keyword it still takes part in Java serialization, unlike the other tracking fields.
	@Transient
	protected FetchGroup _persistence_fetchGroup;

	// Holds only a flag for EclipseLink to read and set; nothing else in this class reads it.
	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}

	protected transient boolean _persistence_shouldRefreshFetchGroup;

	public void _persistence_resetFetchGroup() {
	}

	// A null fetch group means the whole object was loaded, so every attribute counts as fetched;
	// otherwise the attribute must be listed in the group.
	public boolean _persistence_isAttributeFetched(String attributeName) {
		return (this._persistence_fetchGroup == null) || (this._persistence_fetchGroup.containsAttributeInternal(attributeName));
	}

	// An unfetched attribute is passed to EntityManagerImpl before the getter reads the field, so
	// the getter returns the loaded value and not the Java default.
	public void _persistence_checkFetched(String attributeName) {
		if ((!this._persistence_isAttributeFetched(attributeName))) {
			EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
		}
	}

	// Runs before the setter records its change, so the old value sent to the listener is the
	// loaded one and not the unfetched default.
	public void _persistence_checkFetchedForSet(String attributeName) {
		if ((!this._persistence_isAttributeFetched(attributeName))) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
		}
	}
	
	// Relationship info, href and links are transient state for the REST interface this class
	// implements; only their accessors touch them in this class.
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	public List<RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
		_persistence_relationshipInfo = relationshipInfo;
	}
	
	// Holds the link to this entity as a REST resource; it is transient and only set and read via
	// the accessors below.
	protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;

	public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
		return _persistence_href;
	}

	public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href) {
		_persistence_href = href;
	}
	
	// Holds the item links for the REST view of this entity, likewise transient and touched only
	// by its accessors.
	protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;

	public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
		_persistence_links = links;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original Throwable is thrown as is; since T is
		// inferred as RuntimeException at the call site, the caller needs no throws clause. The
		// method never returns, and the RuntimeException return type only lets callers write throw
		// rethrow(e).
		throw (T) thrown;
	}
}
