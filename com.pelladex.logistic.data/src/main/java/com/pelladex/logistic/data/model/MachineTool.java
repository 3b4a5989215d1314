/*
 * A JPA entity for one machine or tool record, built from a main table plus a secondary table that
 * supplies isleDescription. Two named queries load only rows whose status is 0, ordered by code,
 * and one of them also filters by default position. Identity rests on code alone. Maintenance and
 * shift times are stored as decimals in which the integer part is hours and the two fraction
 * digits are minutes. The get…StartTime and get…DueTime methods turn these decimals into LocalTime
 * values.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.SecondaryTable;
import jakarta.persistence.SecondaryTables;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalTime;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

/**
 * The secondary table row is joined through the TISCOD column, which matches TCDISO. The
 * getToolByPosition query binds its :position parameter against dftPosition. The entity is held in
 * an EclipseLink cache of type SOFT_WEAK.
 */
@Entity
@Table(name = "TABEL0KF")
@SecondaryTables({@SecondaryTable(name = "TABIS00F", pkJoinColumns = @PrimaryKeyJoinColumn(name = "TISCOD", referencedColumnName = "TCDISO"))})
@Cache(type = CacheType.SOFT_WEAK)
@NamedQueries({@NamedQuery(name = "getTools", query = "select t from MachineTool t where t.status=0 order by t.code"), @NamedQuery(name = "getToolByPosition", query = "select t from MachineTool t where t.status=0 and t.dftPosition=:position order by t.code")})
public class MachineTool
  implements Cloneable {
  // This is the primary key, limited to 3 characters. It is also the only field that equals and
  // hashCode look at.
  @Id
  @Column(name = "KEYTAB", length = 3)
  private String code;

  @Column(name = "TDESOT")
  private String description;

  // This column is mapped to TABIS00F, so it is filled from the joined secondary row and not from
  // TABEL0KF.
  @Column(name = "TISDES", table = "TABIS00F")
  private String isleDescription;

  // Both named queries keep only rows where this is 0. Any other value hides the tool from
  // getTools and getToolByPosition.
  @Column(name = "TSTREC")
  private byte status;

  @Column(name = "TUBIC")
  private String dftPosition;

  @Column(name = "TUBICS")
  private String dftPositionStock;

  // SystemYesNoConverter maps this boolean to and from the stored column value.
  @Column(name = "TODLCON")
  @Convert(converter = SystemYesNoConverter.class)
  private boolean multiOdlMachine;

  @Column(name = "TGGMAN")
  private String maintDay;

  // The value is in hours.minutes form, with precision 4 and scale 2, so it can hold at most
  // 99.99. getMaintStartTime reads it, and a null value makes that method throw
  // NullPointerException.
  @Column(name = "TORAMAN", precision = 4, scale = 2)
  private BigDecimal maintStart;

  // This is a duration in the same hours.minutes form. The matching get…DueTime method adds it to
  // the shift start. The other three durations work the same way.
  @Column(name = "TORT1", precision = 5, scale = 2)
  private BigDecimal shiftH1;

  @Column(name = "TORT2", precision = 5, scale = 2)
  private BigDecimal shiftH2;

  @Column(name = "TORT3", precision = 5, scale = 2)
  private BigDecimal shiftH3;

  @Column(name = "TORT4", precision = 5, scale = 2)
  private BigDecimal shiftH4;

  // This is a shift start in hours.minutes form; for example, 6.30 means 06:30. The other three
  // starts work the same way, and each one must be non-null before its time methods are called.
  @Column(name = "TORI1", precision = 4, scale = 2)
  private BigDecimal shiftS1;

  @Column(name = "TORI2", precision = 4, scale = 2)
  private BigDecimal shiftS2;

  @Column(name = "TORI3", precision = 4, scale = 2)
  private BigDecimal shiftS3;

  @Column(name = "TORI4", precision = 4, scale = 2)
  private BigDecimal shiftS4;

  // The column stores the enum constant's name. Renaming a MachineToolType constant therefore
  // stops existing rows from mapping back.
  @Column(name = "TMACMAN")
  @Enumerated(EnumType.STRING)
  private MachineToolType machineType;

  // This is a plain int that none of the LocalTime methods use.
  @Column(name = "TDURMAN")
  private int maintTime;

  static final long serialVersionUID = 5710408888955627567L;

  public MachineTool() {
  }

  public String getMaintDay() {
    return maintDay;
  }

  public void setMaintDay(String maintDay) {
    this.maintDay = maintDay;
  }

  public BigDecimal getMaintStart() {
    return maintStart;
  }

  public void setMaintStart(BigDecimal maintStart) {
    this.maintStart = maintStart;
  }

  public int getMaintTime() {
    return maintTime;
  }

  public void setMaintTime(int maintTime) {
    this.maintTime = maintTime;
  }

  @UITableColumn(label = "Cod.", columnOrder = 1, columnSize = 100, sortable = true, filterable = true, keyColumn = true)
  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  @UITableColumn(label = "Descrizione", columnOrder = 2, columnSize = 400, sortable = true, filterable = true, mainColumn = true)
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((code == null) ? 0 : code.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    MachineTool other = (MachineTool) obj;
    if (code == null) {
      if (other.code != null) return false;
    }
    else if (!code.equals(other.code)) return false;
    return true;
  }

  public byte getStatus() {
    return status;
  }

  public void setStatus(byte status) {
    this.status = status;
  }

  public String getDftPosition() {
    return dftPosition;
  }

  public void setDftPosition(String dftPosition) {
    this.dftPosition = dftPosition;
  }

  // intValue truncates to get the hours, and the fraction times 100 gives the minutes. For
  // example, 7.45 gives h=7 and 0.45*100=45, so the result is 07:45. LocalTime.of throws when
  // hours are 24 or more or minutes are 60 or more.
  public LocalTime getMaintStartTime() {
    int h = this.maintStart.intValue();
    int m = this.maintStart.subtract(new BigDecimal(h)).multiply(new BigDecimal("100")).intValue();
    return LocalTime.of(h, m);
  }

  public LocalTime getShift1StartTime() {
    int h = this.shiftS1.intValue();
    int m = this.shiftS1.subtract(new BigDecimal(h)).multiply(new BigDecimal("100")).intValue();
    return LocalTime.of(h, m);
  }

  // Start and duration are added as plain decimals before the sum is split. For example, 6.00 plus
  // 8.00 is 14.00, which gives 14:00. By contrast, 6.45 plus 8.30 is 14.75, which yields 75
  // minutes, and LocalTime.of rejects that.
  public LocalTime getShift1DueTime() {
    int h = this.shiftS1.add(this.shiftH1).intValue();
    int m = this.shiftS1.add(this.shiftH1).subtract(new BigDecimal(h)).multiply(new BigDecimal("100")).intValue();
    return LocalTime.of(h, m);
  }

  public LocalTime getShift2StartTime() {
    int h = this.shiftS2.intValue();
    int m = this.shiftS2.subtract(new BigDecimal(h)).multiply(new BigDecimal("100")).intValue();
    return LocalTime.of(h, m);
  }

  // This follows the same addition and split as getShift1DueTime, applied to shiftS2 and shiftH2.
  public LocalTime getShift2DueTime() {
    int h = this.shiftS2.add(this.shiftH2).intValue();
    int m = this.shiftS2.add(this.shiftH2).subtract(new BigDecimal(h)).multiply(new BigDecimal("100")).intValue();
    return LocalTime.of(h, m);
  }

  public LocalTime getShift3StartTime() {
    int h = this.shiftS3.intValue();
    int m = this.shiftS3.subtract(new BigDecimal(h)).multiply(new BigDecimal("100")).intValue();
    return LocalTime.of(h, m);
  }

  // This follows the same addition and split as getShift1DueTime, applied to shiftS3 and shiftH3.
  public LocalTime getShift3DueTime() {
    int h = this.shiftS3.add(this.shiftH3).intValue();
    int m = this.shiftS3.add(this.shiftH3).subtract(new BigDecimal(h)).multiply(new BigDecimal("100")).intValue();
    return LocalTime.of(h, m);
  }

  public LocalTime getShift4StartTime() {
    int h = this.shiftS4.intValue();
    int m = this.shiftS4.subtract(new BigDecimal(h)).multiply(new BigDecimal("100")).intValue();
    return LocalTime.of(h, m);
  }

  // This follows the same addition and split as getShift1DueTime, applied to shiftS4 and shiftH4.
  public LocalTime getShift4DueTime() {
    int h = this.shiftS4.add(this.shiftH4).intValue();
    int m = this.shiftS4.add(this.shiftH4).subtract(new BigDecimal(h)).multiply(new BigDecimal("100")).intValue();
    return LocalTime.of(h, m);
  }

  public BigDecimal getShiftH1() {
    return shiftH1;
  }

  public void setShiftH1(BigDecimal shiftH1) {
    this.shiftH1 = shiftH1;
  }

  public BigDecimal getShiftH2() {
    return shiftH2;
  }

  public void setShiftH2(BigDecimal shiftH2) {
    this.shiftH2 = shiftH2;
  }

  public BigDecimal getShiftH3() {
    return shiftH3;
  }

  public void setShiftH3(BigDecimal shiftH3) {
    this.shiftH3 = shiftH3;
  }

  public BigDecimal getShiftH4() {
    return shiftH4;
  }

  public void setShiftH4(BigDecimal shiftH4) {
    this.shiftH4 = shiftH4;
  }

  public BigDecimal getShiftS1() {
    return shiftS1;
  }

  public void setShiftS1(BigDecimal shiftS1) {
    this.shiftS1 = shiftS1;
  }

  public BigDecimal getShiftS2() {
    return shiftS2;
  }

  public void setShiftS2(BigDecimal shiftS2) {
    this.shiftS2 = shiftS2;
  }

  public BigDecimal getShiftS3() {
    return shiftS3;
  }

  public void setShiftS3(BigDecimal shiftS3) {
    this.shiftS3 = shiftS3;
  }

  public BigDecimal getShiftS4() {
    return shiftS4;
  }

  public void setShiftS4(BigDecimal shiftS4) {
    this.shiftS4 = shiftS4;
  }

  public MachineToolType getMachineType() {
    return machineType;
  }

  public void setMachineType(MachineToolType machineType) {
    this.machineType = machineType;
  }

  public boolean isMultiOdlMachine() {
    return multiOdlMachine;
  }

  public void setMultiOdlMachine(boolean multiOdlMachine) {
    this.multiOdlMachine = multiOdlMachine;
  }

  public String getIsleDescription() {
    return isleDescription;
  }

  public void setIsleDescription(String isleDescription) {
    this.isleDescription = isleDescription;
  }

  // This returns true only for MachineToolType.M. A null machineType gives false.
  public boolean isManual() {
    if (this.getMachineType() == MachineToolType.M) {
      return true;
    }
    else {
      return false;
    }
  }

  public String getDftPositionStock() {
    return dftPositionStock;
  }

  public void setDftPositionStock(String dftPositionStock) {
    this.dftPositionStock = dftPositionStock;
  }

}
