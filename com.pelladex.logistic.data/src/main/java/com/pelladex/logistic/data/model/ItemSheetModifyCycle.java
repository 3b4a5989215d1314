/*
 * Persists one row of table JARTM02F, a ballooned-drawing change belonging to an ItemSheetModify,
 * linked many-to-one to that sheet. The UITableColumn annotations on the getters lay out five
 * editable columns in a UI table, ordered by columnOrder. Equality and hashing use the generated
 * id once it is assigned, and object identity while it is still zero.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.trans.ItemSheetModifyCycleColorProvider;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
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
@Table(name = "JARTM02F")
@Cache(isolation = CacheIsolationType.ISOLATED, type = CacheType.SOFT_WEAK)
public class ItemSheetModifyCycle {

    /**
     * Values come from the SHEETF_ID row of the SEQUENCE table. allocationSize 1 means each insert
     * takes the next count. Zero marks an unsaved row, which hashCode and equals rely on.
     */
    @Id
    @TableGenerator(name = "sheetdSeq", table = "SEQUENCE",
            pkColumnName = "SEQ_NAME", pkColumnValue = "SHEETF_ID",
            valueColumnName = "SEQ_COUNT", initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "sheetdSeq")
    private long id;
    /**
     * Many cycle rows can point to one sheet, and this side holds the foreign key.
     */
    @ManyToOne
    private ItemSheetModify sheet;
    @Column(length = 15)
    private String newBallunedDrawing;
    @Column(length = 15)
    private String oldBallunedDrawing;   
    /**
     * Stored as the constant name, such as MODIFIED, not the Italian label, so renaming a constant
     * orphans stored values.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 15)
    private ItemSheetModifyCycleType type;
    /**
     * Large object, so the description is not bound by the 15-character limit of the other text
     * columns.
     */
    @Lob
    private String description;
    @Column(length = 15)
    private String phase;    

    public ItemSheetModifyCycle() {
    }

    /**
     * Text fields start empty so new table cells show blanks instead of null. The type stays null
     * until set.
     */
    public ItemSheetModifyCycle(ItemSheetModify sheet) {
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

    public ItemSheetModify getSheet() {
        return sheet;
    }

    public void setSheet(ItemSheetModify sheet) {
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

    @Override
    public int hashCode() {
        // An unsaved row falls back to the identity hash, so two new rows count as distinct.
        if (this.id == 0) {
            return super.hashCode();
        }
        return Objects.hash(this.id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals this one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ItemSheetModifyCycle other = (ItemSheetModifyCycle) obj;
        // With id 0 this is identity, so two unsaved rows are unequal unless they are the same
        // object. Two saved rows with id 7 are equal.
        if (this.id == 0) {
            return super.equals(obj);
        }
        if (this.id == other.id) {
            return true;
        }
        return false;
    }    
    
}
