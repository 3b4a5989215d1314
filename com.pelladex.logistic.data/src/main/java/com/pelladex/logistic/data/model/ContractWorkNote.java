/*
 * JPA entity that stores one large text note per row in JNOTE01F and links it one-to-one to a
 * ContractWorkData row. Its id is drawn from a counter row in a shared SEQUENCE table, and the
 * entity is kept out of the shared cache.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

@Entity
@Table(name = "JNOTE01F")
@Cacheable(false)
public class ContractWorkNote {
  static final long serialVersionUID = -9192087062984337080L;

  /**
   * Each new note reads and advances SEQ_COUNT on the NOTE_ID row of SEQUENCE; allocationSize 1
   * means no block of ids is reserved ahead.
   */
  @Id
  @TableGenerator(
                  name = "noteSeq",
      table = "SEQUENCE",
      pkColumnName = "SEQ_NAME",
      valueColumnName = "SEQ_COUNT",
      pkColumnValue = "NOTE_ID",
      initialValue = 1,
      allocationSize = 1)
  @GeneratedValue(generator = "noteSeq", strategy = GenerationType.TABLE)
  private long id;
  /**
   * @return the id
   */
  public long getId() {
    return id;
  }

  /**
   * @param id the id to set
   */
  public void setId(long id) {
    this.id = id;
  }
  
  @Lob
  private String note;

  /**
   * No JoinColumn is given, so the foreign key column takes the JPA default name.
   */
  @OneToOne
  private ContractWorkData data;

  /**
   * @return the note
   */
  public String getNote() {
    return note;
  }

  /**
   * @param note the note to set
   */
  public void setNote(String note) {
    this.note = note;
  }

  /**
   * @return the data
   */
  public ContractWorkData getData() {
    return data;
  }

  /**
   * @param data the data to set
   */
  public void setData(ContractWorkData data) {
    this.data = data;
  }
  
}
