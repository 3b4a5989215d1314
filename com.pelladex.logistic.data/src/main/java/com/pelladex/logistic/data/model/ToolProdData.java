/*
 * Persists the live production record of a tool in table JORECO0F, adding to the inherited fields
 * a current job, scrap entries, a current package, a last material request time and setup state.
 * Related entities are reached by field, with job and package join-fetched in the same query and
 * scraps loaded lazily. addWrkQuantity keeps the record's worked quantity and its cycle's worked
 * quantity in step.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * The isolated EclipseLink cache keeps instances out of the shared cache, so each persistence
 * context reads its own copies, held through soft and weak references.
 */
@Entity
@Table(name="JORECO0F")
@Cache(
        type=CacheType.SOFT_WEAK,
        isolation=CacheIsolationType.ISOLATED
)
@NamedQueries({
    // Both queries take their rows from JORECO0F only; the first matches a given tool entity, the
    // second lists all records sorted by tool code.
    @NamedQuery(name="toolProdDataPerTool",query="select t from ToolProdData t where t.tool=:tool"),
    @NamedQuery(name="toolProdData",query="select t from ToolProdData t order by t.tool.code")
})
public class ToolProdData extends AToolProdData {
    static final long serialVersionUID = 3017746363316744570L;
    
    // The outer join fetch loads the job in the same select and still returns records that have no
    // job; only merge and refresh cascade to it.
    @ManyToOne(cascade={CascadeType.MERGE,CascadeType.REFRESH})    
    @JoinFetch(value=JoinFetchType.OUTER)
    private ToolProdJob currentJob;

    // The list is the inverse side, owned by ToolProdScrap.data, so adding to it alone does not
    // link a scrap in the database.
    @OneToMany(mappedBy="data",cascade={CascadeType.MERGE,CascadeType.REFRESH},fetch=FetchType.LAZY)
    private List<ToolProdScrap> scraps;
    
    // Inverse side owned by ToolProdPackaging.data; the outer join keeps records without a
    // package.
    @OneToOne(mappedBy="data",cascade={CascadeType.MERGE,CascadeType.REFRESH})    
    @JoinFetch(value=JoinFetchType.OUTER)
    private ToolProdPackaging currentPackage;
        
    @Column(name="LASTMPREQ")
    private LocalDateTime lastMaterialRequest;
    
    // Setup flags and users are mapped to columns with default names.
    private boolean setupCompletable;
    private boolean setupLocked;
    
    @Column(length=10)
    private String  setupUser;
    @Column(length=10)
    private String  approvalUser;
    
    public ToolProdData() {
        super();
    }

    public ToolProdJob getCurrentJob() {
        return currentJob;
    }

    public void setCurrentJob(ToolProdJob currentJob) {
        this.currentJob = currentJob;
    }

    public List<ToolProdScrap> getScraps() {
        return scraps;
    }

    public void setScraps(List<ToolProdScrap> scraps) {
        this.scraps = scraps;
    }

    public ToolProdPackaging getCurrentPackage() {
        return currentPackage;
    }

    public void setCurrentPackage(ToolProdPackaging currentPackage) {
        this.currentPackage = currentPackage;
    }  
    
    // A null running total is replaced by the quantity, otherwise the quantity is added, e.g. 5
    // plus 3 gives 8; a negative amount lowers it.
    public void addWrkQuantity(BigDecimal quantity){
        if(getWrkQuantity()==null)
            setWrkQuantity(quantity);
        else
            setWrkQuantity(getWrkQuantity().add(quantity));
        // The same amount is added to the cycle's own total, so both grow by 3 in the example.
        if(getCycle()!=null)
            getCycle().setWrkQuantity(getCycle().getWrkQuantity().add(quantity));
    }

    public LocalDateTime getLastMaterialRequest() {
        return lastMaterialRequest;
    }

    public void setLastMaterialRequest(LocalDateTime lastMaterialRequest) {
        this.lastMaterialRequest = lastMaterialRequest;
    }

    public boolean isSetupCompletable() {
        return setupCompletable;
    }

    public void setSetupCompletable(boolean setupCompletable) {
        this.setupCompletable = setupCompletable;
    }
    
    // Short-circuit order lets a quality gate answer true without a cycle, and checks cycle and
    // task for null before asking for the phase.
    public boolean isSimpleSetup(){
        return isQualityGate() || (getCycle()!=null && getCycle().getTask()!=null && getCycle().isPhaseAus());
    }

    public boolean isSetupLocked() {
        return setupLocked;
    }

    public void setSetupLocked(boolean setupLocked) {
        this.setupLocked = setupLocked;
    }

    public String getSetupUser() {
        return setupUser;
    }

    public void setSetupUser(String setupUser) {
        this.setupUser = setupUser;
    }

    public String getApprovalUser() {
        return approvalUser;
    }

    public void setApprovalUser(String approvalUser) {
        this.approvalUser = approvalUser;
    }
    
}
