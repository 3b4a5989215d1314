/*
 * Holds one row of a washing plant's real-time status, mapped by JPA onto the table JLAVA01F. The
 * row combines dozens of boolean alarm and maintenance flags, the article and phase codes for the
 * machine and for four trays, run-state flags, a plant status code, short-valued temperature and
 * vacuum readings, and the time of the last update. Callers read and write every field through
 * getter and setter pairs that only copy the value, with one exception: setAllarm also raises the
 * unpersisted changeAllarm marker. Because the @Id sits on a field, the provider uses field
 * access, so rows are loaded and saved without calling any setter.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.time.LocalDateTime;

@Entity
@Cacheable(false)
@Table(name = "JLAVA01F")

public class WashingRealTime {
	
	@Id
	private long id;
	private boolean allarmeAcquaRiscaldamentoFiltri;
	private boolean allarmeCaricareOlioOliatura;
	private boolean allarmeCaricareSolvente;
	private boolean allarmeChiller;
	private boolean allarmeGrilletto;
	private boolean allarmeGuastoRotazazioneCesto;
	private boolean allarmeLivMinimoEbollitore;
	private boolean allarmeLivMinimoOliatura;
	private boolean allarmePorta;
	private boolean allarmeScaricareCondensati;
	private boolean allarmeScaricareStrippaggio;
	private boolean allarmeSequenziatore;
	private boolean allarmeSerbScaricoPieno;
	private boolean allarmeSolventeInquinato;
	private boolean allarmeSovratemResistenze;
	private boolean allarmeSovratemperaturaSerbatoi;
	private boolean allarmeSovratemperaturaStrippaggio;
	private boolean allarmeSpintore;
	private boolean allarmeTemperatureBasse;
	private boolean allarmeTimeOutCicloDiLavaggio;
	private boolean allarmeTimeOutPompe;
	private boolean allarmeTimeOutVuoto;
	private boolean allarmeTroppoSolvente;
	private boolean allarmeVuotoBassoEbollitoreSerbatoi;
	private boolean allarmeVuotoBassoStrippaggio;
	private boolean allarmeVuotoCamera;
	private boolean altaTemperaturaSuPompaAnelloLiquido;
	private boolean batteriaScaricoCondense;
	private boolean cestoNonRiconusciuto;
	private boolean controllareImpiantoAria;
	private boolean controllareLivelloOlioPompe;
	private boolean controlloRaffrEstero;
	private boolean fareAnalisiSolvente;
	private boolean farePuliziaStrippatore;
	private boolean filtro1Pieno;
	private boolean filtro1Pulito;
	private boolean filtro2Pieno;
	private boolean filtro2Pulito;
	private boolean filtro3Pieno;
	private boolean filtro3Pulito;
	private boolean filtroIntasato;
	private boolean funzionamentoLampade;
	private boolean guarnizioneFiltriDaSostituire;
	private boolean guarnizioneTenutaVuotoCameraDaSostituire;
	private boolean guastoSuRotCesto;
	private boolean livMinimoOliatura;
	private boolean livelloMinimoOlioPompaPalette;
	private boolean mancaCircolazioneAcqua;
	private boolean mancanzaAusiliari;
	private boolean mancanzaPressAriaCompressa;
	private boolean manutenzionePeriodicaImpianto;
	private boolean presenzaLivelloMinimoCamera;
	private boolean pressFrigo;
	private boolean pulireGrigliaCamera;
	private boolean puliziaFrigoInterno;
	private boolean residuoVuotoInCamera;
	private boolean scaricareFiltroGenerico;
	private boolean selezioneFiltroNonValido;
	private boolean sicurezzaCentralinaU221;
	private boolean sicurezzaInverter;
	private boolean sicurezzaPortaLavatrice;
	private boolean sostituireOlioFiltriPompaPalette;
	private boolean sostiureFiltroOliatura;
	/**
	 * The spare1 to spare11 flags are mapped and exposed exactly like the named flags. Their
	 * column names follow the field names, including the order 1, 10, 11, 2 in which they are
	 * declared here.
	 */
	private boolean spare1;
	private boolean spare10;
	private boolean spare11;
	private boolean spare2;
	private boolean spare3;
	private boolean spare4;
	private boolean spare5;
	private boolean spare6;
	private boolean spare7;
	private boolean spare8;
	private boolean spare9;
	private boolean tenutaVuotoImpianto;
	private boolean termicoCcattatoImpianto;
	private boolean valvolaF3NonChiusa;
	private boolean valvolaF5NonChiusa;
	private boolean valvolaF7NonChiusa;
	
	/**
	 * length = 15 sets the column width used when the schema is generated. The setters do not
	 * check length, so a longer string reaches the database as is, and what happens then depends
	 * on the database. Unlike the flags, these strings can be null, and a new instance starts with
	 * null.
	 */
	@Column(length = 15)
	private String articoloInCorso;
	@Column(length = 15)
	private String faseInCorso;
	/**
	 * Each of trays 1 to 4 has the same pair as the machine as a whole: an article code and a
	 * phase code, each limited to 15 characters. Keep the four pairs identical in form when
	 * changing one.
	 */
	@Column(length = 15)
	private String vassoio1ArticoloInCorso;
	@Column(length = 15)
	private String vassoio1FaseInCorso;
	@Column(length = 15)
	private String vassoio2ArticoloInCorso;
	@Column(length = 15)
	private String vassoio2FaseInCorso;
	@Column(length = 15)
	private String vassoio3ArticoloInCorso;
	@Column(length = 15)
	private String vassoio3FaseInCorso;
	@Column(length = 15)
	private String vassoio4ArticoloInCorso;
	@Column(length = 15)
	private String vassoio4FaseInCorso;
	
	/**
	 * allarm and warning are single summary flags kept alongside the detailed ones. This class
	 * does not derive allarm from the individual alarm fields; whoever fills the row sets it
	 * directly.
	 */
	private boolean allarm;
	private boolean asciugaturaFiltroInCorso;
	private boolean cicloInCorso;
	private boolean distillazioneTotaleInCorso;
	private boolean marcia;
	/**
	 * statoImpianto is a bare short code, so it ranges from -32768 to 32767. The entity gives its
	 * values no meaning and accepts any of them without a check.
	 */
	private short statoImpianto;
	private boolean strippaggioInCorso;
	private boolean warning;
	/**
	 * The temperature and vacuum readings are stored as raw shorts with no unit or scale applied
	 * here. A reading stored as 215 comes back as 215, and any conversion to degrees or pressure
	 * is left to the caller. Values outside the short range cannot be held, because a narrowing
	 * cast from int wraps them instead.
	 */
	private short tempEbollitore;
	private short tempFrigo;
	private short tempSerbPulito;
	private short tempStrippaggio;
	private short vuotoInCamera;
	private short vuotoInEbollitore;
	private short vuotoInSerbatoio;
	private short vuotoInStrippaggio;
	/**
	 * updateTime is a LocalDateTime and carries no time zone. The class never fills it on its own;
	 * it stays null until setUpdateTime is called or a row is loaded.
	 */
	private LocalDateTime updateTime;
	@Transient
	private boolean changeAllarm;
	
	/**
	 * Returns the key assigned through setId or loaded from the row, or 0 if neither has happened.
	 */
	public long getId() {
		return id;
	}
	/**
	 * Changing the id of an instance that is already managed points it at a different row, and JPA
	 * does not allow that for a managed entity. Set the id only before the first persist or merge.
	 */
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * This getter and setter, like the plain pairs that follow, only copy the field. The provider
	 * bypasses them because it uses field access, so putting logic in one of them affects only
	 * calls made by application code.
	 */
	public boolean isAllarmeAcquaRiscaldamentoFiltri() {
		return allarmeAcquaRiscaldamentoFiltri;
	}
	public void setAllarmeAcquaRiscaldamentoFiltri(boolean allarmeAcquaRiscaldamentoFiltri) {
		this.allarmeAcquaRiscaldamentoFiltri = allarmeAcquaRiscaldamentoFiltri;
	}
	public boolean isAllarmeCaricareOlioOliatura() {
		return allarmeCaricareOlioOliatura;
	}
	public void setAllarmeCaricareOlioOliatura(boolean allarmeCaricareOlioOliatura) {
		this.allarmeCaricareOlioOliatura = allarmeCaricareOlioOliatura;
	}
	public boolean isAllarmeCaricareSolvente() {
		return allarmeCaricareSolvente;
	}
	public void setAllarmeCaricareSolvente(boolean allarmeCaricareSolvente) {
		this.allarmeCaricareSolvente = allarmeCaricareSolvente;
	}
	public boolean isAllarmeChiller() {
		return allarmeChiller;
	}
	public void setAllarmeChiller(boolean allarmeChiller) {
		this.allarmeChiller = allarmeChiller;
	}
	public boolean isAllarmeGrilletto() {
		return allarmeGrilletto;
	}
	public void setAllarmeGrilletto(boolean allarmeGrilletto) {
		this.allarmeGrilletto = allarmeGrilletto;
	}
	public boolean isAllarmeGuastoRotazazioneCesto() {
		return allarmeGuastoRotazazioneCesto;
	}
	public void setAllarmeGuastoRotazazioneCesto(boolean allarmeGuastoRotazazioneCesto) {
		this.allarmeGuastoRotazazioneCesto = allarmeGuastoRotazazioneCesto;
	}
	public boolean isAllarmeLivMinimoEbollitore() {
		return allarmeLivMinimoEbollitore;
	}
	public void setAllarmeLivMinimoEbollitore(boolean allarmeLivMinimoEbollitore) {
		this.allarmeLivMinimoEbollitore = allarmeLivMinimoEbollitore;
	}
	public boolean isAllarmeLivMinimoOliatura() {
		return allarmeLivMinimoOliatura;
	}
	public void setAllarmeLivMinimoOliatura(boolean allarmeLivMinimoOliatura) {
		this.allarmeLivMinimoOliatura = allarmeLivMinimoOliatura;
	}
	public boolean isAllarmePorta() {
		return allarmePorta;
	}
	public void setAllarmePorta(boolean allarmePorta) {
		this.allarmePorta = allarmePorta;
	}
	public boolean isAllarmeScaricareCondensati() {
		return allarmeScaricareCondensati;
	}
	public void setAllarmeScaricareCondensati(boolean allarmeScaricareCondensati) {
		this.allarmeScaricareCondensati = allarmeScaricareCondensati;
	}
	public boolean isAllarmeScaricareStrippaggio() {
		return allarmeScaricareStrippaggio;
	}
	public void setAllarmeScaricareStrippaggio(boolean allarmeScaricareStrippaggio) {
		this.allarmeScaricareStrippaggio = allarmeScaricareStrippaggio;
	}
	public boolean isAllarmeSequenziatore() {
		return allarmeSequenziatore;
	}
	public void setAllarmeSequenziatore(boolean allarmeSequenziatore) {
		this.allarmeSequenziatore = allarmeSequenziatore;
	}
	public boolean isAllarmeSerbScaricoPieno() {
		return allarmeSerbScaricoPieno;
	}
	public void setAllarmeSerbScaricoPieno(boolean allarmeSerbScaricoPieno) {
		this.allarmeSerbScaricoPieno = allarmeSerbScaricoPieno;
	}
	public boolean isAllarmeSolventeInquinato() {
		return allarmeSolventeInquinato;
	}
	public void setAllarmeSolventeInquinato(boolean allarmeSolventeInquinato) {
		this.allarmeSolventeInquinato = allarmeSolventeInquinato;
	}
	public boolean isAllarmeSovratemResistenze() {
		return allarmeSovratemResistenze;
	}
	public void setAllarmeSovratemResistenze(boolean allarmeSovratemResistenze) {
		this.allarmeSovratemResistenze = allarmeSovratemResistenze;
	}
	public boolean isAllarmeSovratemperaturaSerbatoi() {
		return allarmeSovratemperaturaSerbatoi;
	}
	public void setAllarmeSovratemperaturaSerbatoi(boolean allarmeSovratemperaturaSerbatoi) {
		this.allarmeSovratemperaturaSerbatoi = allarmeSovratemperaturaSerbatoi;
	}
	public boolean isAllarmeSovratemperaturaStrippaggio() {
		return allarmeSovratemperaturaStrippaggio;
	}
	public void setAllarmeSovratemperaturaStrippaggio(boolean allarmeSovratemperaturaStrippaggio) {
		this.allarmeSovratemperaturaStrippaggio = allarmeSovratemperaturaStrippaggio;
	}
	public boolean isAllarmeSpintore() {
		return allarmeSpintore;
	}
	public void setAllarmeSpintore(boolean allarmeSpintore) {
		this.allarmeSpintore = allarmeSpintore;
	}
	public boolean isAllarmeTemperatureBasse() {
		return allarmeTemperatureBasse;
	}
	public void setAllarmeTemperatureBasse(boolean allarmeTemperatureBasse) {
		this.allarmeTemperatureBasse = allarmeTemperatureBasse;
	}
	public boolean isAllarmeTimeOutCicloDiLavaggio() {
		return allarmeTimeOutCicloDiLavaggio;
	}
	public void setAllarmeTimeOutCicloDiLavaggio(boolean allarmeTimeOutCicloDiLavaggio) {
		this.allarmeTimeOutCicloDiLavaggio = allarmeTimeOutCicloDiLavaggio;
	}
	public boolean isAllarmeTimeOutPompe() {
		return allarmeTimeOutPompe;
	}
	public void setAllarmeTimeOutPompe(boolean allarmeTimeOutPompe) {
		this.allarmeTimeOutPompe = allarmeTimeOutPompe;
	}
	public boolean isAllarmeTimeOutVuoto() {
		return allarmeTimeOutVuoto;
	}
	public void setAllarmeTimeOutVuoto(boolean allarmeTimeOutVuoto) {
		this.allarmeTimeOutVuoto = allarmeTimeOutVuoto;
	}
	public boolean isAllarmeTroppoSolvente() {
		return allarmeTroppoSolvente;
	}
	public void setAllarmeTroppoSolvente(boolean allarmeTroppoSolvente) {
		this.allarmeTroppoSolvente = allarmeTroppoSolvente;
	}
	public boolean isAllarmeVuotoBassoEbollitoreSerbatoi() {
		return allarmeVuotoBassoEbollitoreSerbatoi;
	}
	public void setAllarmeVuotoBassoEbollitoreSerbatoi(boolean allarmeVuotoBassoEbollitoreSerbatoi) {
		this.allarmeVuotoBassoEbollitoreSerbatoi = allarmeVuotoBassoEbollitoreSerbatoi;
	}
	public boolean isAllarmeVuotoBassoStrippaggio() {
		return allarmeVuotoBassoStrippaggio;
	}
	public void setAllarmeVuotoBassoStrippaggio(boolean allarmeVuotoBassoStrippaggio) {
		this.allarmeVuotoBassoStrippaggio = allarmeVuotoBassoStrippaggio;
	}
	public boolean isAllarmeVuotoCamera() {
		return allarmeVuotoCamera;
	}
	public void setAllarmeVuotoCamera(boolean allarmeVuotoCamera) {
		this.allarmeVuotoCamera = allarmeVuotoCamera;
	}
	public boolean isAltaTemperaturaSuPompaAnelloLiquido() {
		return altaTemperaturaSuPompaAnelloLiquido;
	}
	public void setAltaTemperaturaSuPompaAnelloLiquido(boolean altaTemperaturaSuPompaAnelloLiquido) {
		this.altaTemperaturaSuPompaAnelloLiquido = altaTemperaturaSuPompaAnelloLiquido;
	}
	public boolean isBatteriaScaricoCondense() {
		return batteriaScaricoCondense;
	}
	public void setBatteriaScaricoCondense(boolean batteriaScaricoCondense) {
		this.batteriaScaricoCondense = batteriaScaricoCondense;
	}
	public boolean isCestoNonRiconusciuto() {
		return cestoNonRiconusciuto;
	}
	public void setCestoNonRiconusciuto(boolean cestoNonRiconusciuto) {
		this.cestoNonRiconusciuto = cestoNonRiconusciuto;
	}
	public boolean isControllareImpiantoAria() {
		return controllareImpiantoAria;
	}
	public void setControllareImpiantoAria(boolean controllareImpiantoAria) {
		this.controllareImpiantoAria = controllareImpiantoAria;
	}
	public boolean isControllareLivelloOlioPompe() {
		return controllareLivelloOlioPompe;
	}
	public void setControllareLivelloOlioPompe(boolean controllareLivelloOlioPompe) {
		this.controllareLivelloOlioPompe = controllareLivelloOlioPompe;
	}
	public boolean isControlloRaffrEstero() {
		return controlloRaffrEstero;
	}
	public void setControlloRaffrEstero(boolean controlloRaffrEstero) {
		this.controlloRaffrEstero = controlloRaffrEstero;
	}
	public boolean isFareAnalisiSolvente() {
		return fareAnalisiSolvente;
	}
	public void setFareAnalisiSolvente(boolean fareAnalisiSolvente) {
		this.fareAnalisiSolvente = fareAnalisiSolvente;
	}
	public boolean isFarePuliziaStrippatore() {
		return farePuliziaStrippatore;
	}
	public void setFarePuliziaStrippatore(boolean farePuliziaStrippatore) {
		this.farePuliziaStrippatore = farePuliziaStrippatore;
	}
	public boolean isFiltro1Pieno() {
		return filtro1Pieno;
	}
	public void setFiltro1Pieno(boolean filtro1Pieno) {
		this.filtro1Pieno = filtro1Pieno;
	}
	public boolean isFiltro1Pulito() {
		return filtro1Pulito;
	}
	public void setFiltro1Pulito(boolean filtro1Pulito) {
		this.filtro1Pulito = filtro1Pulito;
	}
	public boolean isFiltro2Pieno() {
		return filtro2Pieno;
	}
	public void setFiltro2Pieno(boolean filtro2Pieno) {
		this.filtro2Pieno = filtro2Pieno;
	}
	public boolean isFiltro2Pulito() {
		return filtro2Pulito;
	}
	public void setFiltro2Pulito(boolean filtro2Pulito) {
		this.filtro2Pulito = filtro2Pulito;
	}
	public boolean isFiltro3Pieno() {
		return filtro3Pieno;
	}
	public void setFiltro3Pieno(boolean filtro3Pieno) {
		this.filtro3Pieno = filtro3Pieno;
	}
	public boolean isFiltro3Pulito() {
		return filtro3Pulito;
	}
	public void setFiltro3Pulito(boolean filtro3Pulito) {
		this.filtro3Pulito = filtro3Pulito;
	}
	public boolean isFiltroIntasato() {
		return filtroIntasato;
	}
	public void setFiltroIntasato(boolean filtroIntasato) {
		this.filtroIntasato = filtroIntasato;
	}
	public boolean isFunzionamentoLampade() {
		return funzionamentoLampade;
	}
	public void setFunzionamentoLampade(boolean funzionamentoLampade) {
		this.funzionamentoLampade = funzionamentoLampade;
	}
	public boolean isGuarnizioneFiltriDaSostituire() {
		return guarnizioneFiltriDaSostituire;
	}
	public void setGuarnizioneFiltriDaSostituire(boolean guarnizioneFiltriDaSostituire) {
		this.guarnizioneFiltriDaSostituire = guarnizioneFiltriDaSostituire;
	}
	public boolean isGuarnizioneTenutaVuotoCameraDaSostituire() {
		return guarnizioneTenutaVuotoCameraDaSostituire;
	}
	public void setGuarnizioneTenutaVuotoCameraDaSostituire(boolean guarnizioneTenutaVuotoCameraDaSostituire) {
		this.guarnizioneTenutaVuotoCameraDaSostituire = guarnizioneTenutaVuotoCameraDaSostituire;
	}
	public boolean isGuastoSuRotCesto() {
		return guastoSuRotCesto;
	}
	public void setGuastoSuRotCesto(boolean guastoSuRotCesto) {
		this.guastoSuRotCesto = guastoSuRotCesto;
	}
	public boolean isLivMinimoOliatura() {
		return livMinimoOliatura;
	}
	public void setLivMinimoOliatura(boolean livMinimoOliatura) {
		this.livMinimoOliatura = livMinimoOliatura;
	}
	public boolean isLivelloMinimoOlioPompaPalette() {
		return livelloMinimoOlioPompaPalette;
	}
	public void setLivelloMinimoOlioPompaPalette(boolean livelloMinimoOlioPompaPalette) {
		this.livelloMinimoOlioPompaPalette = livelloMinimoOlioPompaPalette;
	}
	public boolean isMancaCircolazioneAcqua() {
		return mancaCircolazioneAcqua;
	}
	public void setMancaCircolazioneAcqua(boolean mancaCircolazioneAcqua) {
		this.mancaCircolazioneAcqua = mancaCircolazioneAcqua;
	}
	public boolean isMancanzaAusiliari() {
		return mancanzaAusiliari;
	}
	public void setMancanzaAusiliari(boolean mancanzaAusiliari) {
		this.mancanzaAusiliari = mancanzaAusiliari;
	}
	public boolean isMancanzaPressAriaCompressa() {
		return mancanzaPressAriaCompressa;
	}
	public void setMancanzaPressAriaCompressa(boolean mancanzaPressAriaCompressa) {
		this.mancanzaPressAriaCompressa = mancanzaPressAriaCompressa;
	}
	public boolean isManutenzionePeriodicaImpianto() {
		return manutenzionePeriodicaImpianto;
	}
	public void setManutenzionePeriodicaImpianto(boolean manutenzionePeriodicaImpianto) {
		this.manutenzionePeriodicaImpianto = manutenzionePeriodicaImpianto;
	}
	public boolean isPresenzaLivelloMinimoCamera() {
		return presenzaLivelloMinimoCamera;
	}
	public void setPresenzaLivelloMinimoCamera(boolean presenzaLivelloMinimoCamera) {
		this.presenzaLivelloMinimoCamera = presenzaLivelloMinimoCamera;
	}
	public boolean isPressFrigo() {
		return pressFrigo;
	}
	public void setPressFrigo(boolean pressFrigo) {
		this.pressFrigo = pressFrigo;
	}
	public boolean isPulireGrigliaCamera() {
		return pulireGrigliaCamera;
	}
	public void setPulireGrigliaCamera(boolean pulireGrigliaCamera) {
		this.pulireGrigliaCamera = pulireGrigliaCamera;
	}
	public boolean isPuliziaFrigoInterno() {
		return puliziaFrigoInterno;
	}
	public void setPuliziaFrigoInterno(boolean puliziaFrigoInterno) {
		this.puliziaFrigoInterno = puliziaFrigoInterno;
	}
	public boolean isResiduoVuotoInCamera() {
		return residuoVuotoInCamera;
	}
	public void setResiduoVuotoInCamera(boolean residuoVuotoInCamera) {
		this.residuoVuotoInCamera = residuoVuotoInCamera;
	}
	public boolean isScaricareFiltroGenerico() {
		return scaricareFiltroGenerico;
	}
	public void setScaricareFiltroGenerico(boolean scaricareFiltroGenerico) {
		this.scaricareFiltroGenerico = scaricareFiltroGenerico;
	}
	public boolean isSelezioneFiltroNonValido() {
		return selezioneFiltroNonValido;
	}
	public void setSelezioneFiltroNonValido(boolean selezioneFiltroNonValido) {
		this.selezioneFiltroNonValido = selezioneFiltroNonValido;
	}
	public boolean isSicurezzaCentralinaU221() {
		return sicurezzaCentralinaU221;
	}
	public void setSicurezzaCentralinaU221(boolean sicurezzaCentralinaU221) {
		this.sicurezzaCentralinaU221 = sicurezzaCentralinaU221;
	}
	public boolean isSicurezzaInverter() {
		return sicurezzaInverter;
	}
	public void setSicurezzaInverter(boolean sicurezzaInverter) {
		this.sicurezzaInverter = sicurezzaInverter;
	}
	public boolean isSicurezzaPortaLavatrice() {
		return sicurezzaPortaLavatrice;
	}
	public void setSicurezzaPortaLavatrice(boolean sicurezzaPortaLavatrice) {
		this.sicurezzaPortaLavatrice = sicurezzaPortaLavatrice;
	}
	public boolean isSostituireOlioFiltriPompaPalette() {
		return sostituireOlioFiltriPompaPalette;
	}
	public void setSostituireOlioFiltriPompaPalette(boolean sostituireOlioFiltriPompaPalette) {
		this.sostituireOlioFiltriPompaPalette = sostituireOlioFiltriPompaPalette;
	}
	public boolean isSostiureFiltroOliatura() {
		return sostiureFiltroOliatura;
	}
	public void setSostiureFiltroOliatura(boolean sostiureFiltroOliatura) {
		this.sostiureFiltroOliatura = sostiureFiltroOliatura;
	}
	public boolean isSpare1() {
		return spare1;
	}
	public void setSpare1(boolean spare1) {
		this.spare1 = spare1;
	}
	public boolean isSpare10() {
		return spare10;
	}
	public void setSpare10(boolean spare10) {
		this.spare10 = spare10;
	}
	public boolean isSpare11() {
		return spare11;
	}
	public void setSpare11(boolean spare11) {
		this.spare11 = spare11;
	}
	public boolean isSpare2() {
		return spare2;
	}
	public void setSpare2(boolean spare2) {
		this.spare2 = spare2;
	}
	public boolean isSpare3() {
		return spare3;
	}
	public void setSpare3(boolean spare3) {
		this.spare3 = spare3;
	}
	public boolean isSpare4() {
		return spare4;
	}
	public void setSpare4(boolean spare4) {
		this.spare4 = spare4;
	}
	public boolean isSpare5() {
		return spare5;
	}
	public void setSpare5(boolean spare5) {
		this.spare5 = spare5;
	}
	public boolean isSpare6() {
		return spare6;
	}
	public void setSpare6(boolean spare6) {
		this.spare6 = spare6;
	}
	public boolean isSpare7() {
		return spare7;
	}
	public void setSpare7(boolean spare7) {
		this.spare7 = spare7;
	}
	public boolean isSpare8() {
		return spare8;
	}
	public void setSpare8(boolean spare8) {
		this.spare8 = spare8;
	}
	public boolean isSpare9() {
		return spare9;
	}
	public void setSpare9(boolean spare9) {
		this.spare9 = spare9;
	}
	public boolean isTenutaVuotoImpianto() {
		return tenutaVuotoImpianto;
	}
	public void setTenutaVuotoImpianto(boolean tenutaVuotoImpianto) {
		this.tenutaVuotoImpianto = tenutaVuotoImpianto;
	}
	public boolean isTermicoCcattatoImpianto() {
		return termicoCcattatoImpianto;
	}
	public void setTermicoCcattatoImpianto(boolean termicoCcattatoImpianto) {
		this.termicoCcattatoImpianto = termicoCcattatoImpianto;
	}
	public boolean isValvolaF3NonChiusa() {
		return valvolaF3NonChiusa;
	}
	public void setValvolaF3NonChiusa(boolean valvolaF3NonChiusa) {
		this.valvolaF3NonChiusa = valvolaF3NonChiusa;
	}
	public boolean isValvolaF5NonChiusa() {
		return valvolaF5NonChiusa;
	}
	public void setValvolaF5NonChiusa(boolean valvolaF5NonChiusa) {
		this.valvolaF5NonChiusa = valvolaF5NonChiusa;
	}
	public boolean isValvolaF7NonChiusa() {
		return valvolaF7NonChiusa;
	}
	public void setValvolaF7NonChiusa(boolean valvolaF7NonChiusa) {
		this.valvolaF7NonChiusa = valvolaF7NonChiusa;
	}
	/**
	 * The string getters return the stored reference exactly, which may be null when the column is
	 * empty or the field was never set.
	 */
	public String getArticoloInCorso() {
		return articoloInCorso;
	}
	public void setArticoloInCorso(String articoloInCorso) {
		this.articoloInCorso = articoloInCorso;
	}
	public String getFaseInCorso() {
		return faseInCorso;
	}
	public void setFaseInCorso(String faseInCorso) {
		this.faseInCorso = faseInCorso;
	}
	public String getVassoio1ArticoloInCorso() {
		return vassoio1ArticoloInCorso;
	}
	public void setVassoio1ArticoloInCorso(String vassoio1ArticoloInCorso) {
		this.vassoio1ArticoloInCorso = vassoio1ArticoloInCorso;
	}
	public String getVassoio1FaseInCorso() {
		return vassoio1FaseInCorso;
	}
	public void setVassoio1FaseInCorso(String vassoio1FaseInCorso) {
		this.vassoio1FaseInCorso = vassoio1FaseInCorso;
	}
	public String getVassoio2ArticoloInCorso() {
		return vassoio2ArticoloInCorso;
	}
	public void setVassoio2ArticoloInCorso(String vassoio2ArticoloInCorso) {
		this.vassoio2ArticoloInCorso = vassoio2ArticoloInCorso;
	}
	public String getVassoio2FaseInCorso() {
		return vassoio2FaseInCorso;
	}
	public void setVassoio2FaseInCorso(String vassoio2FaseInCorso) {
		this.vassoio2FaseInCorso = vassoio2FaseInCorso;
	}
	public String getVassoio3ArticoloInCorso() {
		return vassoio3ArticoloInCorso;
	}
	public void setVassoio3ArticoloInCorso(String vassoio3ArticoloInCorso) {
		this.vassoio3ArticoloInCorso = vassoio3ArticoloInCorso;
	}
	public String getVassoio3FaseInCorso() {
		return vassoio3FaseInCorso;
	}
	public void setVassoio3FaseInCorso(String vassoio3FaseInCorso) {
		this.vassoio3FaseInCorso = vassoio3FaseInCorso;
	}
	public String getVassoio4ArticoloInCorso() {
		return vassoio4ArticoloInCorso;
	}
	public void setVassoio4ArticoloInCorso(String vassoio4ArticoloInCorso) {
		this.vassoio4ArticoloInCorso = vassoio4ArticoloInCorso;
	}
	public String getVassoio4FaseInCorso() {
		return vassoio4FaseInCorso;
	}
	public void setVassoio4FaseInCorso(String vassoio4FaseInCorso) {
		this.vassoio4FaseInCorso = vassoio4FaseInCorso;
	}

	/**
	 * Reports only the stored summary flag. It says nothing about whether the flag was written
	 * since the last reset; isChangeAllarm answers that.
	 */
	public boolean isAllarm() {
		return allarm;
	}
	/**
	 * Besides storing the value, this setter marks the alarm as written. The marker goes up on
	 * every call, even when the value is the same. For example, calling setAllarm(false) on an
	 * instance whose allarm is already false still leaves isChangeAllarm returning true.
	 */
	public void setAllarm(boolean allarm) {
		this.allarm = allarm;
		// Nothing here ever sets the marker back to false. It stays true until a caller calls
		// setChangeAllarm(false), so a caller checking for a new write must reset it after
		// handling one.
		changeAllarm=true;
	}
	public boolean isAsciugaturaFiltroInCorso() {
		return asciugaturaFiltroInCorso;
	}
	public void setAsciugaturaFiltroInCorso(boolean asciugaturaFiltroInCorso) {
		this.asciugaturaFiltroInCorso = asciugaturaFiltroInCorso;
	}
	public boolean isCicloInCorso() {
		return cicloInCorso;
	}
	public void setCicloInCorso(boolean cicloInCorso) {
		this.cicloInCorso = cicloInCorso;
	}
	public boolean isDistillazioneTotaleInCorso() {
		return distillazioneTotaleInCorso;
	}
	public void setDistillazioneTotaleInCorso(boolean distillazioneTotaleInCorso) {
		this.distillazioneTotaleInCorso = distillazioneTotaleInCorso;
	}
	public boolean isMarcia() {
		return marcia;
	}
	public void setMarcia(boolean marcia) {
		this.marcia = marcia;
	}
	/**
	 * Returns the raw status code as stored, with no mapping to named states.
	 */
	public short getStatoImpianto() {
		return statoImpianto;
	}
	/**
	 * Any short is accepted. Code that reads statoImpianto elsewhere has to deal with values it
	 * does not know.
	 */
	public void setStatoImpianto(short statoImpianto) {
		this.statoImpianto = statoImpianto;
	}
	public boolean isStrippaggioInCorso() {
		return strippaggioInCorso;
	}
	public void setStrippaggioInCorso(boolean strippaggioInCorso) {
		this.strippaggioInCorso = strippaggioInCorso;
	}
	public boolean isWarning() {
		return warning;
	}
	public void setWarning(boolean warning) {
		this.warning = warning;
	}
	/**
	 * Returns the boiler temperature reading exactly as stored, in the plant's own units.
	 */
	public short getTempEbollitore() {
		return tempEbollitore;
	}
	public void setTempEbollitore(short tempEbollitore) {
		this.tempEbollitore = tempEbollitore;
	}
	public short getTempFrigo() {
		return tempFrigo;
	}
	public void setTempFrigo(short tempFrigo) {
		this.tempFrigo = tempFrigo;
	}
	public short getTempSerbPulito() {
		return tempSerbPulito;
	}
	public void setTempSerbPulito(short tempSerbPulito) {
		this.tempSerbPulito = tempSerbPulito;
	}
	public short getTempStrippaggio() {
		return tempStrippaggio;
	}
	public void setTempStrippaggio(short tempStrippaggio) {
		this.tempStrippaggio = tempStrippaggio;
	}
	/**
	 * The four vacuum readings (chamber, boiler, tank, stripping) follow the same raw-short rule
	 * as the temperatures.
	 */
	public short getVuotoInCamera() {
		return vuotoInCamera;
	}
	public void setVuotoInCamera(short vuotoInCamera) {
		this.vuotoInCamera = vuotoInCamera;
	}
	public short getVuotoInEbollitore() {
		return vuotoInEbollitore;
	}
	public void setVuotoInEbollitore(short vuotoInEbollitore) {
		this.vuotoInEbollitore = vuotoInEbollitore;
	}
	public short getVuotoInSerbatoio() {
		return vuotoInSerbatoio;
	}
	public void setVuotoInSerbatoio(short vuotoInSerbatoio) {
		this.vuotoInSerbatoio = vuotoInSerbatoio;
	}
	public short getVuotoInStrippaggio() {
		return vuotoInStrippaggio;
	}
	public void setVuotoInStrippaggio(short vuotoInStrippaggio) {
		this.vuotoInStrippaggio = vuotoInStrippaggio;
	}
	/**
	 * Returns null on a new instance until a timestamp is set, so callers that compare or format
	 * it must allow for null.
	 */
	public LocalDateTime getUpdateTime() {
		return updateTime;
	}
	/**
	 * The caller chooses the timestamp. Nothing here sets it to the current time when other fields
	 * change, so a row saved without calling this keeps its previous updateTime.
	 */
	public void setUpdateTime(LocalDateTime updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * True only if setAllarm has run on this instance since it was built or loaded, or since the
	 * marker was last reset. The value lives only in memory and is lost when the instance is
	 * loaded again.
	 */
	public boolean isChangeAllarm() {
		return changeAllarm;
	}
	/**
	 * Lets a caller clear the marker after acting on an alarm write, or set it by hand. It never
	 * changes allarm itself, and because the field is transient, the change is never saved.
	 */
	public void setChangeAllarm(boolean changeAllarm) {
		this.changeAllarm = changeAllarm;
	}
}
