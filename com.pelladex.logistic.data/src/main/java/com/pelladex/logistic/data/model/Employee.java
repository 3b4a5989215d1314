package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemReverseBooleanConverter;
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
import jakarta.persistence.Table;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Entità con il modello semplificato del dipendente, mappata su DIPEN01E con
 * la password letta dalla tabella secondaria DIPEN03F.
 */
@Entity
@Table(name = "DIPEN01E")
@Cache(type = CacheType.SOFT_WEAK)
@SecondaryTable(name = "DIPEN03F", pkJoinColumns = @PrimaryKeyJoinColumn(name = "DCODIC"))
@NamedQueries({
    // Selects only managers whose type is S or V, sorted by user name. JPQL needs the fully
    // qualified enum constants here, so renaming or moving EmployeeType breaks this query.
    @NamedQuery(
            name = "qualityEmployees",
            query = "select e from Employee e where e.manager= true and "
            + " e.type in(com.pelladex.logistic.data.model.EmployeeType.S, com.pelladex.logistic.data.model.EmployeeType.V) order by e.userName")
})
public class Employee {

    // DCODIC is also the key joined to DIPEN03F, so the password row is matched by this code.
    @Id
    @Column(name = "DCODIC", precision = 8, scale = 0)
    private long code;

    @Column(name = "DRAGSO")
    private String userName;

    // Read from and written to the secondary table DIPEN03F, joined on DCODIC rather than stored
    // in DIPEN01E.
    @Column(table = "DIPEN03F", name = "DPASSW")
    private String password;

    // Uses the reverse converter, unlike manager, so DSTATO and DDOGSN do not encode true the same
    // way.
    @Convert(converter = SystemReverseBooleanConverter.class)
    @Column(name = "DSTATO")
    private boolean active;

    // Persisted by constant name, so renaming an EmployeeType constant orphans existing rows;
    // reordering constants is harmless.
    @Enumerated(EnumType.STRING)
    @Column(name = "DOPEQU")
    private EmployeeType type;

    // This flag is one of the filters in qualityEmployees.
    @Convert(converter = SystemYesNoConverter.class)
    @Column(name = "DDOGSN")
    private boolean manager;

    /**
     * Constructor for bean.
     */
    public Employee() {
    }

    /**
     * @return the code
     */
    @UITableColumn(
            columnOrder = 1,
            columnSize = 100,
            filterable = true,
            keyColumn = true,
            sortable = false,
            mainColumn = false,
            label = "Cod.Dip.")
    public long getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(final long code) {
        this.code = code;
    }

    /**
     * @return the userName
     */
    @UITableColumn(
            columnOrder = 2,
            columnSize = 200,
            filterable = true,
            keyColumn = false,
            sortable = false,
            mainColumn = true,
            label = "Descrizione Dipendente")
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param active the active to set
     */
    public void setActive(final boolean active) {
        this.active = active;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * @return the type
     */
    public EmployeeType getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(final EmployeeType type) {
        this.type = type;
    }

    /**
     * @return the manager
     */
    public boolean isManager() {
        return manager;
    }

    /**
     * @param manager the manager to set
     */
    public void setManager(final boolean manager) {
        this.manager = manager;
    }

    /**
     * @return the user name description, or an empty string if it is not defined
     */
    @Override
    public String toString() {
        // Returns an empty string instead of "userName=null" when no user name is set.
        return this.userName != null ? "userName=" + this.userName : "";
    }
}
