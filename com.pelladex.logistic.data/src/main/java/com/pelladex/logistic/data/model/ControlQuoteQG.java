package com.pelladex.logistic.data.model;

import jakarta.persistence.Entity;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Control quotes of the quality gate, kept in their own copy of the TABGA04F layout (as
 * TABGA4SAVF and TABGA4PRTF are). controlPhaseQG mirrors ControlQuote's controlPhase.
 */
@NamedQuery(name = "controlPhaseQG", query = "select c from ControlQuoteQG c where c.item=:item and c.task=:task and c.version=:version and c.onlyFmea=false and c.status=true order by c.prg, c.prg2")
@Entity
@Table(name = "TABGA4QGF")
@Cache(isolation = CacheIsolationType.ISOLATED, type = CacheType.SOFT_WEAK)
public class ControlQuoteQG extends AControlQuote {

}
