/*
 * JPA entity over TABGA04F whose fields and mapping come from AControlQuote; it adds only named
 * queries and an isolated, soft-weak cache setting.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * controlQuote and controlPhase return only rows with status true and onlyFmea false, ordered by
 * prg then prg2; fmea applies neither filter.
 */
@NamedQueries({
    @NamedQuery(name="controlQuote",query="select c from ControlQuote c where c.item=:item and c.version=:version and c.onlyFmea=false and c.status=true order by c.prg, c.prg2"),
    @NamedQuery(name="controlPhase",query="select c from ControlQuote c where c.item=:item and c.task=:task and c.version=:version and c.onlyFmea=false and c.status=true order by c.prg, c.prg2"),
    @NamedQuery(name="fmea",query="select c from ControlQuote c where c.item=:item and c.version=:version order by c.prg, c.prg2")
})
@Entity
@Table(name = "TABGA04F")
@Cache(isolation=CacheIsolationType.ISOLATED, type=CacheType.SOFT_WEAK)
public class ControlQuote extends AControlQuote {

  static final long serialVersionUID = 5566711433880273819L;


}
