/*
 * JPA entity for table AP31001F that holds one contract work line each: supplier, article,
 * operation, order references, quantities, weights and an optional note. Rows are read through the
 * named query, which skips rows with an empty operation and sorts by livall, supplier code and
 * article code. Getters tagged with UITableColumn lay out a table of 22 columns. Only the note and
 * delivery date columns are editable, and their setters raise transient flags so callers can tell
 * which of the two was touched. The lock-provider methods give the article, operation and an order
 * reference that prefers the main order.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedNativeQuery;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * With shared caching off, each read of this entity goes to the database rather than a
 * second-level cache copy.
 */
@Entity
@Table(name = "AP31001F")
@Cacheable(false)
@NamedQuery(
  name  = "contractWorkData",
  query = "select c from ContractWorkData c where c.lavor<>'' order by c.livall, c.codfor, c.codart"
)
@NamedNativeQuery(
  name  = "checkLock",
  query = "select * from sagagen.lock"
)
@Getter
@Setter
public class ContractWorkData implements ItemLockProvider,Cloneable {

  /**
   * String primary key, and the only field that equals and hashCode look at.
   */
  @Id
  @Column(name = "ID")
  private String id;

  @Column(name = "LIVALL")
  private String livall;

  @Column(name = "CODFOR")
  private long codfor;

  @Column(name = "DESFOR")
  private String desfor;

  @Column(name = "CODART")
  private String codart;

  @Column(name = "DESART")
  private String desart;

  @Column(name = "LAVOR")
  private String lavor;

  @Column(name = "DATORDF")
  private LocalDate datordf;

  @Column(name = "DATCONF")
  private LocalDate datconf;

  @Column(name = "PERCENO")
  private int perceno;

  /**
   * Precision 11 and scale 2 allow up to 9 integer digits and 2 decimals, for example
   * 123456789.12.
   */
  @Column(name = "QTAORD",precision = 11,scale = 2)
  private BigDecimal qtaord;

  @Column(name = "QTARES",precision = 11,scale = 2)
  private BigDecimal qtares;

  @Column(name = "TIPORD")
  private String tipord;

  @Column(name = "ANNORD")
  private int annord;

  @Column(name = "NUMORD")
  private int numord;

  @Column(name = "PROORD")
  private int proord;

  @Column(name = "TIPORDP")
  private String tipordp;

  @Column(name = "ANNORDP")
  private int annordp;

  @Column(name = "NUMORDP")
  private int numordp;

  @Column(name = "PROLAV")
  private int prolav;

  /**
   * Scale 4 leaves 7 integer digits for the weights, although their columns display with scale 0.
   */
  @Column(name = "PESNET",precision = 11,scale = 4)
  private BigDecimal pesnet;

  @Column(name = "PESLOR",precision = 11,scale = 4)
  private BigDecimal peslor;

  /**
   * ContractWorkNote owns this link through its data field, so the link is saved only when that
   * side points back here. The outer join fetch loads the note in the same query and still returns
   * rows that have no note, leaving this null.
   */
  @OneToOne(optional = true, mappedBy = "data")
  @JoinFetch(JoinFetchType.OUTER)
  private ContractWorkNote note;
  /**
   * None of these transient fields is persisted. The two change flags start false and are set only
   * by setNoteTmp and setDatconf, and nothing here clears them.
   */
  private transient boolean changedNote = false;
  private transient boolean changedDate = false;
  private transient boolean local=false;
  /**
   * Not mapped to a column; it is filled only through the Lombok setter and shown as column 22.
   */
  private transient LocalDate startUrgency=null;

  @UITableColumn(
    label = "Note",
    columnOrder = 19,
    columnSize = 500,
    sortable = true,
    filterable = true,
    editable = true,
    multiLineEdit = true
  )
  public String getNoteTmp(){
    // A row without a note shows as an empty string instead of null.
    if(getNote()==null){
      return "";
    }
    return getNote().getNote();
  }

  public void setNoteTmp(String noteText){
    // The flag rises on every call, even when the new text equals the old.
    changedNote=true;
    if(getNote()==null){
      // The note is created on the first edit, and the back-reference must be set because the note
      // side owns the mapping.
      setNote(new ContractWorkNote());
      getNote().setData(this);
    }
    getNote().setNote(noteText);
  }

  /**
   * First column, and also the first sort key of the named query.
   */
  @UITableColumn(
    label = "Soglia",
    columnOrder = 1,
    columnSize = 50,
    sortable = true,
    filterable = true
  )
  public String getLivall() {
    return livall;
  }

  @UITableColumn(
    label = "Codice Fornitore",
    columnOrder = 2,
    columnSize = 150,
    sortable = true,
    filterable = true
  )
  public long getCodfor() {
    return codfor;
  }

  @UITableColumn(
    label = "Descrizione Fornitore",
    columnOrder = 3,
    columnSize = 350,
    sortable = true,
    filterable = true
  )
  public String getDesfor() {
    return desfor;
  }

  @UITableColumn(
    label = "Codice Articolo",
    columnOrder = 4,
    columnSize = 150,
    sortable = true,
    filterable = true,
    selectable = true
  )
  public String getCodart() {
    return codart;
  }

  @UITableColumn(
    label = "Descrizione Articolo",
    columnOrder = 5,
    columnSize = 350,
    sortable = true,
    filterable = true
  )
  public String getDesart() {
    return desart;
  }

  @UITableColumn(
    label = "Lavorazione",
    columnOrder = 6,
    columnSize = 350,
    sortable = true,
    filterable = true
  )
  public String getLavor() {
    return lavor;
  }

  @UITableColumn(
    label = "Data Ordine",
    columnOrder = 7,
    columnSize = 100,
    sortable = true,
    filterable = false
  )
  public LocalDate getDatordf() {
    return datordf;
  }


  @UITableColumn(
    label = "Data Consegna",
    columnOrder = 8,
    columnSize = 100,
    sortable = true,
    filterable = false,
    editable = true
  )
  public LocalDate getDatconf() {
    return datconf;
  }

  public void setDatconf(LocalDate datconf) {
    // Any call marks the date as changed, whatever the old value was.
    changedDate = true;
    this.datconf = datconf;
  }

  @UITableColumn(
    label = "Perc.",
    columnOrder = 9,
    columnSize = 50,
    sortable = true,
    filterable = false
  )
  public int getPerceno() {
    return perceno;
  }



  /**
   * The label holds an accented character written as a Unicode escape.
   */
  @UITableColumn(
    label = "Qt\u00e0 Inviata",
    columnOrder = 10,
    columnSize = 150,
    sortable = true,
    filterable = false,
    scale = 2
  )
  public BigDecimal getQtaord() {
    return qtaord;
  }

  @UITableColumn(
    label = "Residuo presso For.",
    columnOrder = 11,
    columnSize = 150,
    sortable = true,
    filterable = false,
    scale = 2
  )
  public BigDecimal getQtares() {
    return qtares;
  }

  @UITableColumn(
    label = "T.Ord.",
    columnOrder = 12,
    columnSize = 30,
    sortable = true,
    filterable = false
  )
  public String getTipord() {
    return tipord;
  }

  @UITableColumn(
    label = "A.Ord.",
    columnOrder = 13,
    columnSize = 50,
    sortable = true,
    filterable = false
  )
  public int getAnnord() {
    return annord;
  }

  @UITableColumn(
    label = "Nr.Ord.",
    columnOrder = 14,
    columnSize = 60,
    sortable = true,
    filterable = false
  )
  public int getNumord() {
    return numord;
  }

  @UITableColumn(
    label = "T.Ord.Princ.",
    columnOrder = 15,
    columnSize = 30,
    sortable = true,
    filterable = false
  )
  public String getTipordp() {
    return tipordp;
  }

  @UITableColumn(
    label = "A.Ord.Princ.",
    columnOrder = 16,
    columnSize = 50,
    sortable = true,
    filterable = false
  )
  public int getAnnordp() {
    return annordp;
  }

  @UITableColumn(
    label = "Nr.Ord.Princ.",
    columnOrder = 17,
    columnSize = 60,
    sortable = true,
    filterable = false
  )
  public int getNumordp() {
    return numordp;
  }

  @UITableColumn(
    label = "Progr.Lavor.",
    columnOrder = 18,
    columnSize = 60,
    sortable = true,
    filterable = false
  )
  public int getProlav() {
    return prolav;
  }

  @Override
  public int hashCode() {
    // Hashes the id alone, to match equals, so rows with the same id land in the same bucket even
    // when other fields differ.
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
    // Exact class comparison, so an instance of a subclass never equals a ContractWorkData.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final ContractWorkData other = (ContractWorkData) obj;
    // Two instances that both have a null id compare equal, because Objects.equals(null, null) is
    // true.
    return Objects.equals(this.id, other.id);
  }

  public boolean isChangedNote() {
    return this.changedNote;
  }

  public boolean isChangedDate() {
    return this.changedDate;
  }

  @UITableColumn(
    label = "Peso netto",
    columnOrder = 20,
    columnSize = 120,
    sortable = true,
    scale = 0
  )
  public BigDecimal getPesnet() {
    return pesnet;
  }

  @UITableColumn(
    label = "Peso lordo",
    columnOrder = 21,
    columnSize = 120,
    sortable = true ,
    scale = 0
  )
  public BigDecimal getPeslor() {
    return peslor;
  }


  @Override
  public String getItem() {
    // The locked item is the article code.
    return getCodart();
  }

  // The main order takes precedence; the order itself is used when no main order is set.
  @Override
  public String getType() {
    // tipordp must not be null, or isBlank throws. For example, with tipordp " ", tipord "A" and
    // numord 15, the values come from the order itself and getNumber gives 15.
    return getTipordp().isBlank()?getTipord():getTipordp();
  }

  @Override
  public int getYear() {
    // Runs the same blank test as getType, so type, year and number always come from the same
    // order.
    return getTipordp().isBlank()?getAnnord():getAnnordp();
  }

  @Override
  public int getNumber() {
    return getTipordp().isBlank()?getNumord():getNumordp();
  }

  @Override
  public String getOperation() {
    // The operation reported for locking is the contract work value, the same field the named
    // query requires to be non-empty.
    return getLavor();
  }

  @UITableColumn(
    label = "Data inizio urg.",
    columnOrder = 22,
    columnSize = 120,
    sortable = true    
  )
  public LocalDate getStartUrgency() {
    // Null unless a caller has set it, in which case the column shows that date.
    return startUrgency;
  }

  
}
