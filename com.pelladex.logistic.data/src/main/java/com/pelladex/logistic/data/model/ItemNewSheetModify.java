/*
 * JPA entity for a sheet that asks to replace an existing item and version with a new item code
 * and version, stored in table JARTM11F. It records who opened the sheet and when, an end date, a
 * closed flag, file paths and a free-text note. It owns ordered cycle and action rows that are
 * saved and removed with it. Its named queries fetch open sheets, the sheet for a given item and
 * version, or sheets opened within a date range, and the annotated getters supply the table
 * columns shown to users.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * The cache is isolated, so cached sheets are not shared between sessions. getNewItemSheet needs
 * the parameters item and version. The from and to bounds of getAllNewItemsSheet are both
 * inclusive.
 */
@Entity
@Table(name = "JARTM11F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@NamedQueries({@NamedQuery(name = "getNewItemsSheet", query = "select i from ItemNewSheetModify i where i.closed=false order by i.id"),
        @NamedQuery(name = "getNewItemSheet", query = "select i from ItemNewSheetModify i where i.currentItem=:item and i.currentVersion=:version"),
        @NamedQuery(name = "getAllNewItemsSheet", query = "select i from ItemNewSheetModify i where i.openDate>=:from and i.openDate<=:to order by i.id")})
public class ItemNewSheetModify {

    // Ids come from the SHEETN_ID row of the SEQUENCE table, starting at 1. With an allocation
    // size of 1, each insert reads and advances the counter once. Before persist, the id keeps the
    // primitive default 0.
    @Id
    @TableGenerator(name = "sheetnSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "SHEETN_ID", initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "sheetnSeq")
    private long id;
    @Column(columnDefinition = "TIMESTAMP")
    private LocalDateTime openDate;
    @Column(columnDefinition = "TIMESTAMP")
    private LocalDateTime endDate;
    @Column(length = 10)
    private String openUser;
    // Only sheets with closed set to false are returned by getNewItemsSheet, ordered by id.
    private boolean closed;

    // The outer join fetch loads the item in the same query and still returns sheets whose
    // currentItem is null.
    @ManyToOne
    @JoinFetch(JoinFetchType.OUTER)
    private Item currentItem;
    // Together with currentItem, this value is the lookup key used by getNewItemSheet.
    @Column(length = 5)
    private String currentVersion;

    @Column(length = 15)
    private String newItem;
    @Column(length = 5)
    private String newVersion;
    @Column(length = 512)
    private String newPath;
    @Column(length = 512)
    private String vcpPath;

    // Stored as a large object, so the note has no fixed length limit, unlike the other string
    // columns.
    @Lob
    private String note;

    // The child's sheet field owns this relation, so each cycle row must point back to this sheet
    // before it is saved. With orphanRemoval, a row dropped from the list is deleted.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "sheet", orphanRemoval = true)
    @OrderBy("id")
    private List<ItemNewSheetModifyCycle> cycle;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "sheet", orphanRemoval = true)
    @OrderBy("id")
    private List<ItemNewSheetModifyAction> actions;

    public ItemNewSheetModify() {
        super();
    }

    // columnOrder values run from 1 to 9 across the getters. They set column positions
    // independently of declaration order, with the requesting user second.
    @UITableColumn(label = "Id", columnSize = 60, columnOrder = 1, sortable = true)
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @UITableColumn(label = "Data apertura", columnSize = 160, columnOrder = 3, sortable = true)
    public LocalDateTime getOpenDate() {
        return openDate;
    }

    public void setOpenDate(LocalDateTime openDate) {
        this.openDate = openDate;
    }

    @UITableColumn(label = "Data chiusura", columnSize = 160, columnOrder = 4, sortable = true)
    public LocalDateTime getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDateTime endDate) {
        this.endDate = endDate;
    }

    @UITableColumn(label = "Chiusa", columnSize = 50, columnOrder = 9, sortable = true)
    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    // Takes column position 5, between the end date (4) and the current version (6). The nested
    // item's own columns fill that position instead of one scalar cell.
    @UITableInnerColumn(columnOrder = 5)
    public Item getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(Item currentItem) {
        this.currentItem = currentItem;
    }

    @UITableColumn(label = "Vers.Attuale", columnSize = 50, columnOrder = 6, sortable = true)
    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    @UITableColumn(label = "Nuovo disegno", columnSize = 150, columnOrder = 7, sortable = true, filterable = true, selectable = true)
    public String getNewItem() {
        return newItem;
    }

    public void setNewItem(String newItem) {
        this.newItem = newItem;
    }

    @UITableColumn(label = "Vers.Nuova", columnSize = 50, columnOrder = 8, sortable = true)
    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    // Hashing and equality depend only on id. Unsaved sheets all have id 0, so they compare equal
    // to one another, and their hash changes once an id is assigned.
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so an instance of a subclass never equals a plain
        // sheet with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ItemNewSheetModify other = (ItemNewSheetModify) obj;
        if (id == other.id) {
            return true;
        }
        return false;
    }

    public List<ItemNewSheetModifyCycle> getCycle() {
        return cycle;
    }

    public void setCycle(List<ItemNewSheetModifyCycle> cycle) {
        this.cycle = cycle;
    }

    public List<ItemNewSheetModifyAction> getActions() {
        return actions;
    }

    public void setActions(List<ItemNewSheetModifyAction> actions) {
        this.actions = actions;
    }

    @UITableColumn(label = "Utente richiedente", columnSize = 160, columnOrder = 2, sortable = true, filterable = true)
    public String getOpenUser() {
        return openUser;
    }

    public void setOpenUser(String openUser) {
        this.openUser = openUser;
    }

    // newPath and vcpPath each hold up to 512 characters and have no table column.
    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public String getVcpPath() {
        return vcpPath;
    }

    public void setVcpPath(String vcpPath) {
        this.vcpPath = vcpPath;
    }

}
