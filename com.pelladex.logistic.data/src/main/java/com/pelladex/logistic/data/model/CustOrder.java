/*
 * Maps each row of table ORDIN07F, an order line carrying item, quantities ordered and delivered,
 * due date, status, account and address, to an entity kept in an isolated soft-weak EclipseLink
 * cache, and declares the queries run against these lines. JPQL named queries return whole
 * CustOrder entities. Native queries sum open quantity (OQTORD minus OQTCON) per item or per due
 * date, list preorder and supplier data, and pass several results to transport classes through
 * constructor result mappings. Each public getter and setter goes through a _persistence_get_ or
 * _persistence_set_ method: both check the fetch group first, and a set also reports old and new
 * values to the property change listener before it assigns the field. The remaining methods
 * implement EclipseLink's entity, fetch group, change tracking and REST interfaces by storing
 * per-instance id, cache key, session, fetch group, relationship and link state.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.common.db.converters.XcondaLocalDateConverter;
import com.pelladex.logistic.data.model.trans.OrderGroupedData;
import com.pelladex.logistic.data.model.trans.PurchDetailData;
import com.pelladex.logistic.data.model.trans.SellGroupedData;
import com.pelladex.logistic.data.model.trans.SupplOrderDetailData;
import com.pelladex.logistic.data.model.trans.SupplOrderSummary;

import jakarta.persistence.Column;
import jakarta.persistence.ColumnResult;
import jakarta.persistence.ConstructorResult;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedNativeQuery;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.QueryHint;
import jakarta.persistence.SqlResultSetMapping;
import jakarta.persistence.SqlResultSetMappings;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.config.CacheUsage;
import org.eclipse.persistence.config.QueryHints;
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
 * listOrders picks an account's lines due on or before :dueDate that have status 0, are not
 * closed, have ordt 'C' and rowtype 2 to 4, and only when the CustOrderHead with the same type,
 * year and number has an orderType other than 'S'. listOrdersAdr adds the accountAdr match. Both
 * sort by key parts, item code, then due date, so lines of one order come out together.
 * getProdOrder selects status-0 lines by type, year, number and lotNo. All three carry
 * DoNotCheckCache, so EclipseLink goes to the database instead of answering from the entity cache
 * first.
 */
@NamedQuery(name = "listOrdersAdr", query = "select c from CustOrder c where c.account=:account and c.accountAdr=:accountAdr " +
        "and c.dueDate<=:dueDate and c.status=0 and c.closed=false and c.ordt='C' and c.rowtype between 2 and 4 and " +
        "EXISTS (SELECT ch FROM CustOrderHead ch WHERE c.key.type=ch.key.type and c.key.year=ch.key.year and c.key.number=ch.key.number " +
        "and ch.orderType<>'S') " +
        " order by c.key.type, c.key.year, c.key.number, c.itemCode, c.dueDate",
        hints = @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache))
@NamedQuery(name = "listOrders", query = "select c from CustOrder c where c.account=:account and c.dueDate<=:dueDate " +
        "and c.status=0 and c.closed=false and c.ordt='C' and c.rowtype between 2 and 4 and  " +
        "EXISTS (SELECT ch FROM CustOrderHead ch WHERE c.key.type=ch.key.type and c.key.year=ch.key.year and c.key.number=ch.key.number " +
        "and ch.orderType<>'S')" +
        " order by c.key.type, c.key.year, c.key.number, c.itemCode, c.dueDate",
        hints = @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache))
@NamedQuery(name = "getProdOrder", query = "select c from CustOrder c where c.key.type=:type and c.key.year=:year " +
        "and c.key.number=:number and c.lotNo=:lotNo and c.status=0",
        hints = @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache))
@Entity
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@Table(name = "ORDIN07F")
@NamedNativeQuery(name = "listAllOrders", query = "select a.ocodcl, oindir, account_pcodic from ordin07f as a inner join ordin01f as b " +
        "on a.otipor=b.otipor and a.oanno=b.oanno and a.onumor=b.onumor and b.ordint<>'S' left outer join jpickl01f " +
        "on a.ocodcl=account_pcodic and a.oindir=coalesce(vcoins, '') and status<>'CLOSED' and status<>'DEL' " +
        " where a.odatcs<=? and a.ostato=0 and a.oclifo='C' and a.osalsn='N' and a.otprig between 2 and 4 " +
        "and a.ocdart like ? group by a.ocodcl, a.oindir, account_pcodic order by a.ocodcl, a.oindir ")
@NamedNativeQuery(name = "getOrdersAvail", query = "select sum(oqtord-oqtcon) from ordin07f as a inner join ordin01f as b " +
        "on a.otipor=b.otipor and a.oanno=b.oanno and a.onumor=b.onumor and b.omagaz=1 and b.ostato=0 and b.osalsn='N' " +
        " where ocdart = ?itemCode and a.ostato=0 and a.osalsn='N' and (a.oclifo='C' or a.oclifo='P' and otprig=4) " +
        "and otprig between 2 and 4 ")
@NamedNativeQuery(name = "getOrdersArrival", query = "select sum(oqtord-oqtcon) from ordin07f as a inner join ordin01f as b " +
        "on a.otipor=b.otipor and a.oanno=b.oanno and a.onumor=b.onumor and b.omagaz=1 and b.ostato=0 and b.osalsn='N' " +
        " where ocdart = ?itemCode and a.ostato=0 and a.osalsn='N' and (a.oclifo='F' or a.oclifo='P' and otprig=3) " +
        "and otprig between 2 and 4 ")
@NamedNativeQuery(name = "getOrdersAvailAll", query = "select ocdart, sum(oqtord-oqtcon) from ordin07f as a inner join ordin01f as b " +
        "on a.otipor=b.otipor and a.oanno=b.oanno and a.onumor=b.onumor and b.omagaz=1 and b.ostato=0 and b.osalsn='N' " +
        " where a.ostato=0 and a.osalsn='N' and (a.oclifo='C' or a.oclifo='P' and otprig=4) " +
        "and otprig between 2 and 4 group by ocdart")
@NamedNativeQuery(name = "getOrdersArrivalAll", query = "select ocdart, sum(oqtord-oqtcon) from ordin07f as a inner join ordin01f as b " +
        "on a.otipor=b.otipor and a.oanno=b.oanno and a.onumor=b.onumor and b.omagaz=1 and b.ostato=0 and b.osalsn='N' " +
        " where a.ostato=0 and a.osalsn='N' and (a.oclifo='F' or a.oclifo='P' and otprig=3) " +
        "and otprig between 2 and 4 group by ocdart")
@NamedNativeQuery(name = "listAllPreorders", query = "select a.otipor, a.oanno, a.onumor, a.ocdart, a.oqtord, a.odatcs, " +
        "b.odator, a.otprig, a.ocodcl, coalesce(pragso, tdesot, '') as pragso, " +
        "coalesce(inista, 'N') as inista from ordin07f as a " +
        "LEFT OUTER JOIN (SELECT d1.dicdar, TDESOT  FROM disti04f d1 INNER JOIN " +
        "(SELECT dicdar, min(diprog) AS prg FROM disti04f WHERE distat=0 AND ditdis='0' GROUP BY dicdar) AS d2 " +
        "ON d1.dicdar=d2.dicdar AND diprog=prg AND ditdis='0' AND distat=0 " +
        "INNER JOIN tabel0kf ON KEYTAB =dimacc) AS dis ON a.ocdart=dis.dicdar " +
        "inner join ordin01f as b on a.otipor=b.otipor and a.oanno=b.oanno " +
        "and a.onumor=b.onumor and b.ostato=0 and b.omagaz=0 " +
        "left outer join piano01e on a.ocodcl=pcodic " +
        "left outer join (select iniart, inista from arini00f where inityp='I' and inista='I' group by iniart, inista) as arni on iniart=a.ocdart " +
        "where a.ostato=0 and a.otprig between 2 and 4  " +
        "and (a.oclifo='P' and a.otipor in(select rtipor from regisc0f where rpreord<>'') " +
        "or a.oclifo<>'P' and a.otipor in(select rtipor from regiso0f where rpreord<>'')) " +
        "order by a.otipor, a.oanno, a.onumor, a.oprog")
@NamedNativeQuery(name = "listAllPreordersBill", query = "SELECT a.ocdart, c.dicdco, c.diqta, c.dicoe1 " +
        "FROM disti04f AS c " +
        "inner join" +
        "(SELECT ocdart FROM ordin07f as a inner join ordin01f as b " +
        "on a.otipor=b.otipor and a.oanno=b.oanno and a.onumor=b.onumor and b.ostato=0 and b.omagaz=0 " +
        "where a.ostato=0 and a.otprig between 2 and 3  " +
        "and a.oclifo='P' and a.otipor in(select rtipor from regisc0f where rpreord<>'') " +
        "GROUP BY ocdart) AS a ON a.ocdart=c.dicdar " +
        "WHERE c.ditdis='A' and c.distat=0 " +
        "order by a.ocdart, c.diprog, c.diprog, c.diprco")
@NamedNativeQuery(name = "implodeMaterials", query = "select a.ocdart " +
        "from ordin07f as a inner join ordin07f as b " +
        "on a.otipor=b.otipor and a.oanno=b.oanno and a.onumor=b.onumor " +
        "and b.ostato=0 and b.otprig=4 and b.ocdart=?code and b.osalsn='N' " +
        "where a.oclifo='P' and a.osalsn='N' and a.otprig between 2 and 3 and a.ostato=0 " +
        "group by a.ocdart " +
        "order by a.ocdart")
@NamedNativeQuery(name = "OrderGroupedData",
        query = "select odatcs as duedate, " +
                "sum(case when a.oclifo='C' and acoefv1<>0 then (oqtord-oqtcon)*acoefv1 when a.oclifo='C' then (oqtord-oqtcon) when a.oclifo='P' and otprig=4 then (oqtord-oqtcon) " +
                "else 0 end) as out, " +
                "sum(case when a.oclifo='F' and acoefa1<>0 then (oqtord-oqtcon)*acoefa1 when a.oclifo='F' then (oqtord-oqtcon) when a.oclifo='P' and otprig<4 then (oqtord-oqtcon) " +
                "else 0 end) as in " +
                "from ordin07f as a " +
                "inner join ordin01f as b on a.otipor=b.otipor and a.oanno=b.oanno and a.onumor=b.onumor " +
                "inner join artic01f as c on a.ocdart=c.acdart and c.astato=0 " +
                "left outer join artic02e as d on a.ocdart=d.acdart and d.astato=0 " +
                "where a.ocdart=?itemCode and  a.ostato=0 and b.ostato=0 and a.osalsn='N' " +
                "and b.omagaz=1 and a.otprig between 2 and 4 " +
                "group by odatcs order by odatcs",
        resultSetMapping = "OrderGroupedResult")
@NamedNativeQuery(name = "SellGroupedData",
        query = "select sdatdo as selldate, sum(sqtaar*tipmol) as quantity " +
                "from stati00e as a " +
                "inner join sagagen.tipdoc as b  " +
                "on stipdo=tipdoc where a.scodar=?itemCode and  a.sstato=0 and a.stipri between 2 and 4 " +
                "and sdatdo between ?from and ?to " +
                "group by sdatdo order by sdatdo",
        resultSetMapping = "SellGroupedResult")
@NamedNativeQuery(name = "PurchDetailData",
        query = "SELECT A.SFCODI as codfor, b.pragso as desfor, A.SFDTDO as datdoc, A.SFNUDO as numdoc, sfqta as qta, " +
                "case when sfqta<>0 then sfimpo/sfqta else sfimpo end as prezzo, tipdsc as type " +
                "FROM stafo00e a " +
                "inner join piano01e b on a.SFCODI=b.pcodic " +
                "inner join sagagen.tipdoc on sftido=tipdoc " +
                "where a.sfcoda=?itemCode and  a.sfstat=0 and a.sftiri between 2 and 4 and sfdtdo between ?from and ?to " +
                "order by sfdtdo desc",
        resultSetMapping = "PurchDetailResult")
@NamedNativeQuery(name = "toolConsumablePrice",
        query = "SELECT sfisco/sfqta from stafo00e a where a.sfcoda=?code and  a.sfstat=0 and sfqta<>0 and sfisco<>0 " +
                "and a.sftiri between 2 and 4 and sftido=1 and smedvl<1 and sfdtdo <= ?due " +
                "order by sfdtdo desc")
@NamedNativeQuery(name = "SupplDetailOrders",
        query = "SELECT a.ocodcl as codfor, c.pragso as desfor, a.otipor as tipord, a.oanno as annord, a.onumor as numord, " +
                "b.odator as datord, a.oqtord as qtaord, a.oprezz as prezzo FROM ordin07f a " +
                "INNER JOIN ordin01f b ON a.otipor=b.otipor AND a.oanno=b.oanno AND a.onumor=b.onumor " +
                "INNER JOIN piano01e c ON a.ocodcl=pcodic AND ptipco=2 " +
                "WHERE a.ocdart=?itemCode AND  a.ostato=0 AND a.otprig BETWEEN 2 AND 3 AND b.ostato=0 " +
                "AND b.omagaz=1 AND (a.oclifo='F' " +
                "OR a.otipor in(SELECT rtipor FROM regisc0f WHERE rordes='1')) ORDER BY odator desc ",
        resultSetMapping = "SupplDetailOrdersResult")
@NamedNativeQuery(name = "SupplOrdersSummary",
        query = "select otipor, oanno, onumor, ocdart, cast(sum((oqtord-oqtcon)*coalesce(acoefa, 1)) as decimal(11, 2)) as qty from ordin07f " +
                "left outer join artic02e b on ocdart=b.acdart and b.astato=0 and acoefa<>0 " +
                "inner join artic01f c on   ocdart=c.acdart and (c.atipar='5' or c.aflag='5') " +
                "where ocdart=?itemCode and otprig=3 and oclifo='F' and ostato=0 and osalsn='N' " +
                "and otipor in(select rtipor from regiso0f where rmagsn='1') " +
                "group by otipor, oanno, onumor, ocdart order by otipor, oanno, onumor ",
        resultSetMapping = "SupplOrdersSummaryResult")
@SqlResultSetMappings({
        // Each mapping passes the aliased columns, in the order listed, to a constructor of the
        // target class, so adding, dropping or reordering a column needs a matching constructor
        // there. In OrderGroupedData, out per ODATCS value sums the open quantity of 'C' lines,
        // multiplied by acoefv1 when that is nonzero, plus 'P' lines of rowtype 4. In sums 'F'
        // lines with acoefa1 in the same way, plus 'P' lines below rowtype 4. A 'C' line with 10
        // ordered, 4 delivered and acoefv1 2 adds 12 to out; with acoefv1 0 it adds 6.
        @SqlResultSetMapping(name = "OrderGroupedResult",
                classes = {
                        @ConstructorResult(targetClass = OrderGroupedData.class,
                                columns = {
                                        @ColumnResult(name = "duedate", type = Integer.class),
                                        @ColumnResult(name = "out"),
                                        @ColumnResult(name = "in")
                                })
                }),
        @SqlResultSetMapping(name = "SellGroupedResult",
                classes = {
                        @ConstructorResult(targetClass = SellGroupedData.class,
                                columns = {
                                        @ColumnResult(name = "sellDate", type = Integer.class),
                                        @ColumnResult(name = "quantity"),

                                })
                }),
        @SqlResultSetMapping(name = "PurchDetailResult",
                classes = {
                        @ConstructorResult(targetClass = PurchDetailData.class,
                                columns = {
                                        @ColumnResult(name = "codfor", type = Integer.class),
                                        @ColumnResult(name = "desfor", type = String.class),
                                        @ColumnResult(name = "datdoc", type = Integer.class),
                                        @ColumnResult(name = "numdoc", type = Integer.class),
                                        @ColumnResult(name = "qta", type = BigDecimal.class),
                                        @ColumnResult(name = "prezzo", type = BigDecimal.class),
                                        @ColumnResult(name = "type", type = String.class)
                                })
                }),
        @SqlResultSetMapping(name = "SupplDetailOrdersResult",
                classes = {
                        @ConstructorResult(targetClass = SupplOrderDetailData.class,
                                columns = {
                                        @ColumnResult(name = "codfor", type = Integer.class),
                                        @ColumnResult(name = "desfor", type = String.class),
                                        @ColumnResult(name = "tipord", type = String.class),
                                        @ColumnResult(name = "annord", type = Integer.class),
                                        @ColumnResult(name = "numord", type = Integer.class),
                                        @ColumnResult(name = "datord", type = Integer.class),
                                        @ColumnResult(name = "qtaord", type = BigDecimal.class),
                                        @ColumnResult(name = "prezzo", type = BigDecimal.class)
                                })
                }),
        @SqlResultSetMapping(name = "SupplOrdersSummaryResult",
                classes = {
                        @ConstructorResult(targetClass = SupplOrderSummary.class,
                                columns = {
                                        @ColumnResult(name = "otipor", type = String.class),
                                        @ColumnResult(name = "oanno", type = Integer.class),
                                        @ColumnResult(name = "onumor", type = Integer.class),
                                        @ColumnResult(name = "ocdart", type = String.class),
                                        @ColumnResult(name = "qty", type = BigDecimal.class)
                                })
                })
})
public class CustOrder  implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    // Composite id whose type, year and number parts the JPQL queries above reach by name to match
    // head rows and to look up production lines, so renaming those parts in CustOrderPk breaks the
    // query strings.
    @EmbeddedId
    private CustOrderPk key;
    // OCDART filters most native queries. listAllOrders binds it as its second positional
    // parameter inside a LIKE, so a pattern containing % widens the match; the first parameter
    // caps ODATCS. implodeMaterials returns, sorted and without repeats, the item codes of
    // status-0 'P' lines of rowtype 2 or 3 with OSALSN 'N' that share type, year and number with a
    // status-0 rowtype-4 line for ?code.
    @Column(name = "OCDART")
    private String itemCode;
    // getProdOrder matches this together with type, year, number and status 0.
    @Column(name = "ONULOT")
    private int lotNo;
    @Column(name = "OMOLO")
    private String version;
    @Column(name = "ODESAR")
    private String itemDescription;
    // OQTORD minus OQTCON is the open quantity the native queries sum. AND binds before OR in
    // their filters, so getOrdersAvail counts 'C' lines plus 'P' lines of rowtype 4, and
    // getOrdersArrival counts 'F' lines plus 'P' lines of rowtype 3. Both count only status-0
    // lines with OSALSN 'N' whose joined ORDIN01F row has OMAGAZ 1, status 0 and OSALSN 'N'. The
    // All variants group the same sums per item code. With no matching lines, SUM yields NULL
    // rather than 0.
    @Column(name = "OQTORD")
    private BigDecimal ordered;
    // SupplOrdersSummary scales open quantity by acoefa, but its outer join only takes rows whose
    // acoefa is nonzero, so a missing or zero coefficient becomes 1 through coalesce: 5 ordered
    // and 2 delivered with no coefficient row gives qty 3.00 after the cast to decimal(11, 2).
    @Column(name = "OQTCON")
    private BigDecimal delivered;
    // The converter turns the raw ODATCS value into a LocalDate for the entity and the JPQL
    // filters, while native queries compare and group on the raw column and OrderGroupedResult
    // reads it as an Integer.
    @Convert(converter = XcondaLocalDateConverter.class)
    @Column(name = "ODATCS")
    private LocalDate dueDate;
    // Every query declared here on ORDIN07F, JPQL or native, keeps only lines with status 0.
    @Column(name = "OSTATO")
    private byte status;
    // JPQL filters on closed=false while native queries test OSALSN='N' directly; both select the
    // same lines only if SystemYesNoConverter stores false as 'N'.
    @Column(name = "OSALSN")
    @Convert(converter = SystemYesNoConverter.class)
    private boolean closed;
    // The queries branch on its values 'C', 'F' and 'P', and for 'P' lines also on rowtype, as
    // getOrdersAvail and getOrdersArrival do.
    @Column(name = "OCLIFO")
    private String ordt;
    @Column(name = "ORFCLI")
    private String ordRef;
    // listAllOrders groups open 'C' lines by account and address and left-joins jpickl01f rows
    // whose status is neither CLOSED nor DEL. coalesce(vcoins, '') lets an empty address match a
    // null vcoins, and account_pcodic comes back null when the outer join finds no row.
    @Column(name = "OCODCL")
    private long account;
    @Column(name = "OINDIR")
    private String accountAdr;
    // Most queries keep rowtype 2 to 4. listAllPreordersBill and SupplDetailOrders narrow this to
    // 2 and 3, SupplOrdersSummary to 3 alone, and implodeMaterials pairs rowtype-4 lines with 'P'
    // lines of 2 or 3. The field is a byte, so _persistence_set expects a Byte value for it.
    @Column(name = "OTPRIG")
    private byte rowtype;
    @Column(name = "OCDDER")
    private String warehouse;
    @Column(name = "OCNDSP")
    private String spcCond;
    @Column(name = "ORFINTCL")
    private String reference;
    @Column(name = "OCODSTA")
    private String ppapLevel;

    static final long serialVersionUID = 6189123175201879574L;
    // Both hold state handed in through _persistence_setId and _persistence_setCacheKey. The Java
    // transient keyword keeps them, like the other bookkeeping fields except the fetch group, out
    // of serialization.
    protected transient Object _persistence_primaryKey;
    protected transient CacheKey _persistence_cacheKey;
    protected transient PropertyChangeListener _persistence_listener;
    // Marked with JPA @Transient rather than the Java keyword, so it gets no column mapping but is
    // not skipped by Java serialization. Null here means every attribute counts as loaded.
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    // Set through _persistence_setSession; _persistence_post_clone nulls it, so a copy does not
    // keep its source's session.
    protected transient Session _persistence_session;
    protected transient List<RelationshipInfo> _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    // JPA needs this no-argument constructor to build instances when it loads rows.
    public CustOrder() {
    }

    // Every public accessor delegates to its _persistence_get_ or _persistence_set_ counterpart.
    // Reads therefore pass the fetch check, and writes also raise a change event, which direct
    // field writes or _persistence_set would skip.
    public CustOrderPk getKey() {
        return this._persistence_get_key();
    }

    public void setKey(CustOrderPk key) {
        this._persistence_set_key(key);
    }

    public String getItemCode() {
        return this._persistence_get_itemCode();
    }

    public void setItemCode(String itemCode) {
        this._persistence_set_itemCode(itemCode);
    }

    public String getItemDescription() {
        return this._persistence_get_itemDescription();
    }

    public void setItemDescription(String itemDescription) {
        this._persistence_set_itemDescription(itemDescription);
    }

    public BigDecimal getOrdered() {
        return this._persistence_get_ordered();
    }

    public void setOrdered(BigDecimal ordered) {
        this._persistence_set_ordered(ordered);
    }

    public BigDecimal getDelivered() {
        return this._persistence_get_delivered();
    }

    public void setDelivered(BigDecimal delivered) {
        this._persistence_set_delivered(delivered);
    }

    public LocalDate getDueDate() {
        return this._persistence_get_dueDate();
    }

    public void setDueDate(LocalDate dueDate) {
        this._persistence_set_dueDate(dueDate);
    }

    public byte getStatus() {
        return this._persistence_get_status();
    }

    public void setStatus(byte status) {
        this._persistence_set_status(status);
    }

    public boolean isClosed() {
        return this._persistence_get_closed();
    }

    public void setClosed(boolean closed) {
        this._persistence_set_closed(closed);
    }

    public String getOrdRef() {
        return this._persistence_get_ordRef();
    }

    public void setOrdRef(String ordRef) {
        this._persistence_set_ordRef(ordRef);
    }

    public long getAccount() {
        return this._persistence_get_account();
    }

    public void setAccount(long account) {
        this._persistence_set_account(account);
    }

    public String getAccountAdr() {
        return this._persistence_get_accountAdr();
    }

    public void setAccountAdr(String accountAdr) {
        this._persistence_set_accountAdr(accountAdr);
    }

    public String getOrdt() {
        return this._persistence_get_ordt();
    }

    public void setOrdt(String ordt) {
        this._persistence_set_ordt(ordt);
    }

    public byte getRowtype() {
        return this._persistence_get_rowtype();
    }

    public void setRowtype(byte rowtype) {
        this._persistence_set_rowtype(rowtype);
    }

    public String getWarehouse() {
        return this._persistence_get_warehouse();
    }

    public void setWarehouse(String warehouse) {
        this._persistence_set_warehouse(warehouse);
    }

    public String getSpcCond() {
        return this._persistence_get_spcCond();
    }

    public void setSpcCond(String spcCond) {
        this._persistence_set_spcCond(spcCond);
    }

    public int getLotNo() {
        return this._persistence_get_lotNo();
    }

    public void setLotNo(int lotNo) {
        this._persistence_set_lotNo(lotNo);
    }

    public String getVersion() {
        return this._persistence_get_version();
    }

    public void setVersion(String version) {
        this._persistence_set_version(version);
    }

    public String getReference() {
        return this._persistence_get_reference();
    }

    public void setReference(String reference) {
        this._persistence_set_reference(reference);
    }

    public String getPpapLevel() {
        return this._persistence_get_ppapLevel();
    }

    public void setPpapLevel(String ppapVersion) {
        this._persistence_set_ppapLevel(ppapVersion);
    }

    // Runs on a copy made by _persistence_shallow_clone. It drops the listener, fetch group,
    // session and id the copy shares with its source, so writes to the copy are not reported to
    // the source's listener and, with no fetch group, every attribute of the copy counts as
    // fetched. The cache key, relationship info and links stay as copied, and the same object is
    // returned.
    public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    // Object.clone copies each field by reference, so the clone shares its key and BigDecimal
    // instances with this object. CustOrder implements Cloneable; the catch routes any throwable
    // through rethrow, so the method needs no throws clause.
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // Returns only what _persistence_setId stored; nothing here derives it from key.
    public Object _persistence_getId() {
        return this._persistence_primaryKey;
    }

    public void _persistence_setId(Object id) {
        this._persistence_primaryKey = id;
    }

    // Returns the CacheKey last set through _persistence_setCacheKey; _persistence_post_clone does
    // not clear it.
    public CacheKey _persistence_getCacheKey() {
        return this._persistence_cacheKey;
    }

    public void _persistence_setCacheKey(CacheKey cacheKey) {
        this._persistence_cacheKey = cacheKey;
    }

    // The one-argument constructor has an empty body, so the new instance starts with Java
    // defaults (null, 0, false) and copies nothing from source.
    public Object _persistence_new(PersistenceObject source) {
        return new CustOrder(source);
    }

    public CustOrder(PersistenceObject source) {
    }

    // Reads a field by attribute name without the fetch check, boxing primitives: status comes
    // back as a Byte and account as a Long. Names are compared with ==, so a branch matches only
    // the same String instance, as interned literals such as "ordered" are. An unknown name
    // reaches the final branch and returns null.
    public Object _persistence_get(String attributeName) {
        if (attributeName == "ordered") {
            return this.ordered;
        } else if (attributeName == "itemCode") {
            return this.itemCode;
        } else if (attributeName == "dueDate") {
            return this.dueDate;
        } else if (attributeName == "ordt") {
            return this.ordt;
        } else if (attributeName == "rowtype") {
            return this.rowtype;
        } else if (attributeName == "delivered") {
            return this.delivered;
        } else if (attributeName == "warehouse") {
            return this.warehouse;
        } else if (attributeName == "version") {
            return this.version;
        } else if (attributeName == "ordRef") {
            return this.ordRef;
        } else if (attributeName == "reference") {
            return this.reference;
        } else if (attributeName == "lotNo") {
            return this.lotNo;
        } else if (attributeName == "spcCond") {
            return this.spcCond;
        } else if (attributeName == "closed") {
            return this.closed;
        } else if (attributeName == "itemDescription") {
            return this.itemDescription;
        } else if (attributeName == "ppapLevel") {
            return this.ppapLevel;
        } else if (attributeName == "key") {
            return this.key;
        } else if (attributeName == "account") {
            return this.account;
        } else if (attributeName == "status") {
            return this.status;
        } else {
            return attributeName == "accountAdr" ? this.accountAdr : null;
        }
    }

    // Writes a field by name with no fetch check and no change event, so the listener never learns
    // of these writes. Primitive fields are cast to their wrapper and unboxed. Passing null for
    // status, rowtype, lotNo, closed or account throws NullPointerException, a wrong wrapper such
    // as an Integer for rowtype throws ClassCastException, and an unknown name is ignored.
    public void _persistence_set(String attributeName, Object value) {
        if (attributeName == "ordered") {
            this.ordered = (BigDecimal)value;
        } else if (attributeName == "itemCode") {
            this.itemCode = (String)value;
        } else if (attributeName == "dueDate") {
            this.dueDate = (LocalDate)value;
        } else if (attributeName == "ordt") {
            this.ordt = (String)value;
        } else if (attributeName == "rowtype") {
            this.rowtype = (Byte)value;
        } else if (attributeName == "delivered") {
            this.delivered = (BigDecimal)value;
        } else if (attributeName == "warehouse") {
            this.warehouse = (String)value;
        } else if (attributeName == "version") {
            this.version = (String)value;
        } else if (attributeName == "ordRef") {
            this.ordRef = (String)value;
        } else if (attributeName == "reference") {
            this.reference = (String)value;
        } else if (attributeName == "lotNo") {
            this.lotNo = (Integer)value;
        } else if (attributeName == "spcCond") {
            this.spcCond = (String)value;
        } else if (attributeName == "closed") {
            this.closed = (Boolean)value;
        } else if (attributeName == "itemDescription") {
            this.itemDescription = (String)value;
        } else if (attributeName == "ppapLevel") {
            this.ppapLevel = (String)value;
        } else if (attributeName == "key") {
            this.key = (CustOrderPk)value;
        } else if (attributeName == "account") {
            this.account = (Long)value;
        } else if (attributeName == "status") {
            this.status = (Byte)value;
        } else if (attributeName == "accountAdr") {
            this.accountAdr = (String)value;
        }

    }

    // Each internal getter first asks _persistence_checkFetched whether the attribute is in the
    // fetch group. If it is not, EntityManagerImpl.processUnfetchedAttribute handles the missing
    // attribute before the field is read.
    public BigDecimal _persistence_get_ordered() {
        this._persistence_checkFetched("ordered");
        return this.ordered;
    }

    // Each internal setter runs three steps in this order: fetch check for set, change event with
    // the current and new value, then assignment. The event must come before the assignment so
    // that the old value it carries is the field's value before the write; swapping the two would
    // report the new value as both old and new.
    public void _persistence_set_ordered(BigDecimal ordered) {
        this._persistence_checkFetchedForSet("ordered");
        this._persistence_propertyChange("ordered", this.ordered, ordered);
        this.ordered = ordered;
    }

    public String _persistence_get_itemCode() {
        this._persistence_checkFetched("itemCode");
        return this.itemCode;
    }

    public void _persistence_set_itemCode(String itemCode) {
        this._persistence_checkFetchedForSet("itemCode");
        this._persistence_propertyChange("itemCode", this.itemCode, itemCode);
        this.itemCode = itemCode;
    }

    public LocalDate _persistence_get_dueDate() {
        this._persistence_checkFetched("dueDate");
        return this.dueDate;
    }

    public void _persistence_set_dueDate(LocalDate dueDate) {
        this._persistence_checkFetchedForSet("dueDate");
        this._persistence_propertyChange("dueDate", this.dueDate, dueDate);
        this.dueDate = dueDate;
    }

    public String _persistence_get_ordt() {
        this._persistence_checkFetched("ordt");
        return this.ordt;
    }

    public void _persistence_set_ordt(String ordt) {
        this._persistence_checkFetchedForSet("ordt");
        this._persistence_propertyChange("ordt", this.ordt, ordt);
        this.ordt = ordt;
    }

    public byte _persistence_get_rowtype() {
        this._persistence_checkFetched("rowtype");
        return this.rowtype;
    }

    public void _persistence_set_rowtype(byte rowtype) {
        this._persistence_checkFetchedForSet("rowtype");
        this._persistence_propertyChange("rowtype", new Byte(this.rowtype), new Byte(rowtype));
        this.rowtype = rowtype;
    }

    public BigDecimal _persistence_get_delivered() {
        this._persistence_checkFetched("delivered");
        return this.delivered;
    }

    public void _persistence_set_delivered(BigDecimal delivered) {
        this._persistence_checkFetchedForSet("delivered");
        this._persistence_propertyChange("delivered", this.delivered, delivered);
        this.delivered = delivered;
    }

    public String _persistence_get_warehouse() {
        this._persistence_checkFetched("warehouse");
        return this.warehouse;
    }

    public void _persistence_set_warehouse(String warehouse) {
        this._persistence_checkFetchedForSet("warehouse");
        this._persistence_propertyChange("warehouse", this.warehouse, warehouse);
        this.warehouse = warehouse;
    }

    public String _persistence_get_version() {
        this._persistence_checkFetched("version");
        return this.version;
    }

    public void _persistence_set_version(String version) {
        this._persistence_checkFetchedForSet("version");
        this._persistence_propertyChange("version", this.version, version);
        this.version = version;
    }

    public String _persistence_get_ordRef() {
        this._persistence_checkFetched("ordRef");
        return this.ordRef;
    }

    public void _persistence_set_ordRef(String ordRef) {
        this._persistence_checkFetchedForSet("ordRef");
        this._persistence_propertyChange("ordRef", this.ordRef, ordRef);
        this.ordRef = ordRef;
    }

    public String _persistence_get_reference() {
        this._persistence_checkFetched("reference");
        return this.reference;
    }

    public void _persistence_set_reference(String reference) {
        this._persistence_checkFetchedForSet("reference");
        this._persistence_propertyChange("reference", this.reference, reference);
        this.reference = reference;
    }

    public int _persistence_get_lotNo() {
        this._persistence_checkFetched("lotNo");
        return this.lotNo;
    }

    public void _persistence_set_lotNo(int lotNo) {
        this._persistence_checkFetchedForSet("lotNo");
        this._persistence_propertyChange("lotNo", new Integer(this.lotNo), new Integer(lotNo));
        this.lotNo = lotNo;
    }

    public String _persistence_get_spcCond() {
        this._persistence_checkFetched("spcCond");
        return this.spcCond;
    }

    public void _persistence_set_spcCond(String spcCond) {
        this._persistence_checkFetchedForSet("spcCond");
        this._persistence_propertyChange("spcCond", this.spcCond, spcCond);
        this.spcCond = spcCond;
    }

    public boolean _persistence_get_closed() {
        this._persistence_checkFetched("closed");
        return this.closed;
    }

    public void _persistence_set_closed(boolean closed) {
        this._persistence_checkFetchedForSet("closed");
        this._persistence_propertyChange("closed", new Boolean(this.closed), new Boolean(closed));
        this.closed = closed;
    }

    public String _persistence_get_itemDescription() {
        this._persistence_checkFetched("itemDescription");
        return this.itemDescription;
    }

    public void _persistence_set_itemDescription(String itemDescription) {
        this._persistence_checkFetchedForSet("itemDescription");
        this._persistence_propertyChange("itemDescription", this.itemDescription, itemDescription);
        this.itemDescription = itemDescription;
    }

    public String _persistence_get_ppapLevel() {
        this._persistence_checkFetched("ppapLevel");
        return this.ppapLevel;
    }

    public void _persistence_set_ppapLevel(String ppapLevel) {
        this._persistence_checkFetchedForSet("ppapLevel");
        this._persistence_propertyChange("ppapLevel", this.ppapLevel, ppapLevel);
        this.ppapLevel = ppapLevel;
    }

    public CustOrderPk _persistence_get_key() {
        this._persistence_checkFetched("key");
        return this.key;
    }

    public void _persistence_set_key(CustOrderPk key) {
        this._persistence_checkFetchedForSet("key");
        this._persistence_propertyChange("key", this.key, key);
        this.key = key;
    }

    public long _persistence_get_account() {
        this._persistence_checkFetched("account");
        return this.account;
    }

    public void _persistence_set_account(long account) {
        this._persistence_checkFetchedForSet("account");
        this._persistence_propertyChange("account", new Long(this.account), new Long(account));
        this.account = account;
    }

    public byte _persistence_get_status() {
        this._persistence_checkFetched("status");
        return this.status;
    }

    public void _persistence_set_status(byte status) {
        this._persistence_checkFetchedForSet("status");
        this._persistence_propertyChange("status", new Byte(this.status), new Byte(status));
        this.status = status;
    }

    public String _persistence_get_accountAdr() {
        this._persistence_checkFetched("accountAdr");
        return this.accountAdr;
    }

    public void _persistence_set_accountAdr(String accountAdr) {
        this._persistence_checkFetchedForSet("accountAdr");
        this._persistence_propertyChange("accountAdr", this.accountAdr, accountAdr);
        this.accountAdr = accountAdr;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return this._persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        this._persistence_listener = listener;
    }

    // Fires only when a listener is set and the two arguments are different references. Strings
    // and BigDecimals equal in value but held in different objects still fire, while the same
    // instance does not, and neither does null to null. The primitive setters box with new, which
    // always makes a fresh object, so setStatus((byte) 0) on a line already at 0 passes two
    // distinct Byte objects and fires an event.
    public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
        if (this._persistence_listener != null && oldValue != newValue) {
            this._persistence_listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
        }

    }

    public Session _persistence_getSession() {
        return this._persistence_session;
    }

    public void _persistence_setSession(Session session) {
        this._persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return this._persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        this._persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return this._persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        this._persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {
    }

    // Returns true when no fetch group is set; otherwise only the attributes the group contains
    // count as fetched. Every internal getter and setter depends on this answer.
    public boolean _persistence_isAttributeFetched(String attributeName) {
        return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attributeName);
    }

    // Reads go to processUnfetchedAttribute here, and writes go to processUnfetchedAttributeForSet
    // in the method below. Each getter and setter must call the matching path.
    public void _persistence_checkFetched(String attributeName) {
        if (!this._persistence_isAttributeFetched(attributeName)) {
            EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attributeName);
        }

    }

    public void _persistence_checkFetchedForSet(String attributeName) {
        if (!this._persistence_isAttributeFetched(attributeName)) {
            EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attributeName);
        }

    }

    // The relationship info, href and links are only stored and returned for the REST interface;
    // this entity declares no relationship mappings of its own.
    public List<RelationshipInfo> _persistence_getRelationships() {
        return this._persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
        this._persistence_relationshipInfo = relationships;
    }

    public Link _persistence_getHref() {
        return this._persistence_href;
    }

    public void _persistence_setHref(Link href) {
        this._persistence_href = href;
    }

    public ItemLinks _persistence_getLinks() {
        return this._persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        this._persistence_links = links;
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it performs no runtime check and the original
        // throwable propagates, checked or not. T is inferred as RuntimeException at the call
        // site, so the compiler requires no throws clause. The RuntimeException return type lets
        // callers write throw rethrow(ex), so the compiler sees that branch end.
        throw (T)thrown;
    }

}
