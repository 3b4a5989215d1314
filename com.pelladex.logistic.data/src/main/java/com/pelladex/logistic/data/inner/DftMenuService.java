/*
 * Holds the fixed list of menu entries and hands it to callers of getMenuVoices, keeping only the
 * entries the environment service authorises for the current session. On activation the list is
 * rebuilt from hard-coded entries, each made by buildMenuVoice as an anonymous IMenuVoice over its
 * captured arguments. It then filters the list through IEnvService.checkAuth on each entry's id.
 * Callers get the stored list itself, not a copy, so the colour each caller sets on an entry is
 * seen by every other caller.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IMenuService;
import com.pelladex.logistic.data.IMenuVoice;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

/**
 * The component is published as IMenuService and also carries the OSGi shell command scope and
 * function properties.
 */
@Component(
		service = IMenuService.class,
		property = { 
				"osgi.command.scope=test",
				"osgi.command.function=menuServiceMgr"
		}
)
public class DftMenuService implements IMenuService {

	// Filled only by activateService, and replaced there by the filtered list, so its contents
	// depend on the authorisations at activation time.
	private List<IMenuVoice> voices = new ArrayList<>();
	
	@Reference
	private IEnvService envService;
	
	@Activate
	protected void activateService() {
		
		// Starting from an empty list keeps entries from being added twice if activation runs
		// again on the same instance.
		voices.clear();
		
		// The arguments are enabled, title, menu text, id and auto-open; entries keep this
		// insertion order, so the menu order is the order of these lines.
		voices.add(buildMenuVoice(true, "Nuovo ordine di spedizione multiplo", "Ordini di sped.multipli", "com.pelladex.logistic.newmultiorder.part", false));
		voices.add(buildMenuVoice(true, "Nuovo ordine di spedizione", "Nuovo ordine di spedizione", "com.pelladex.logistic.neworder.part", false));
		voices.add(buildMenuVoice(true, "Gestione ordini di spedizione", "Gestione ordini di spedizione", "com.pelladex.logistic.mgrorders.part", false));
		voices.add(buildMenuVoice(true, "Gestione liste di packing", "Gestione liste di packing", "com.pelladex.logistic.mgrpackings.part", false));
		voices.add(buildMenuVoice(true, "Gestione imballi per articolo", "Gestione imballi per articolo", "com.pelladex.logistic.itempack.part", false));
		voices.add(buildMenuVoice(true, "Interrogazione imballi per articolo", "Interrogazione imballi per articolo", "com.pelladex.logistic.itempackquery.part", false));
		voices.add(buildMenuVoice(true, "Gestione certificati articolo", "Gestione certificati articolo", "com.pelladex.logistic.itemcertificates.part", false));
		voices.add(buildMenuVoice(true, "Liste in attesa di certificato", "Liste in attesa di certificato", "com.pelladex.logistic.quality.certificatewait.part", false));
		voices.add(buildMenuVoice(true, "Stampa Control Plan", "Stampa Control Plan", "com.pelladex.logistic.controlplan.part", false));
		voices.add(buildMenuVoice(true, "Stampa FMEA", "Stampa FMEA", "com.pelladex.logistic.fmea.part", false));
		voices.add(buildMenuVoice(true, "Approvazione ordini", "Approvazione ordini", "com.pelladex.logistic.approval.part", false));
		// Title and menu text may differ, as here, where the menu shows "Creazione ordine
		// reworking" while the title is "Creazione ordine".
		voices.add(buildMenuVoice(true, "Creazione ordine", "Creazione ordine reworking", "com.pelladex.logistic.build.part", false));
		voices.add(buildMenuVoice(true, "Stato macchine", "Stato macchine", "com.pelladex.logistic.machinequery.part", false));
		voices.add(buildMenuVoice(true, "Storico movimenti macchine", "Storico movimenti macchine", "com.pelladex.logistic.machinehistory.part", false));
		voices.add(buildMenuVoice(true, "Storico produzioni", "Storico produzioni", "com.pelladex.logistic.prodhistory.part", false));
		voices.add(buildMenuVoice(true, "Variazione rapportini", "Variazione rapportini", "com.pelladex.logistic.machinemodify.part", false));
		// This is one of the few entries created with auto-open set to true; most pass false.
		voices.add(buildMenuVoice(true, "Gestione benestare", "Gestione benestare", "com.pelladex.logistic.quality.approvalquery.part", true));
		voices.add(buildMenuVoice(true, "Gestione setup", "Gestione setup", "com.pelladex.logistic.quality.setupquery.part", true));
		// This is the only entry given a perspective id, through the six-argument overload; the
		// other entries get null.
		voices.add(buildMenuVoice(true, "Analisi articolo", "Gestione analisi articolo", "com.pelladex.logistic.analysis.itemselector.part", "com.pelladex.logistic.perspective.analysis", false));
		voices.add(buildMenuVoice(true, "Gestione strumenti", "Gestione strumenti di misura", "com.pelladex.logistic.instrumentquery.part", true));
		voices.add(buildMenuVoice(true, "Gestione c/to lavoro", "Gestione conto lavoro", "com.pelladex.logistic.contractworks.part", false));
		voices.add(buildMenuVoice(true, "Stato lavaggi", "Stato macchina di lavaggio", "com.pelladex.logistic.washing.part", false));
		voices.add(buildMenuVoice(true, "Stampa schede parametri", "Stampa schede parametri", "com.pelladex.logistic.parametersheet.part", false));
		voices.add(buildMenuVoice(true, "Gestione disegni", "Gestione disegni dell'articolo", "com.pelladex.logistic.drawings.part", false));
		voices.add(buildMenuVoice(true, "Gestione 9W", "Gestione 9W", "com.pelladex.logistic.wip.part", false));
		voices.add(buildMenuVoice(true, "Gestione 1° fase", "Gestione ordini 1° fase", "com.pelladex.logistic.purchaseorders.part", false));
		voices.add(buildMenuVoice(true, "Gestione schede di modifica", "Gestione schede di modifica articolo", "com.pelladex.logistic.itemmodifyquery.part", false));
		voices.add(buildMenuVoice(true, "Gestione NUOVE schede di modifica", "Gestione NUOVE schede di modifica articolo", "com.pelladex.logistic.newitemmodifyquery.part", false));
		voices.add(buildMenuVoice(true, "Gestione APQP", "Gestione APQP", "com.pelladex.logistic.apqpquery.part", false));
		
		// Each entry is kept only if checkAuth accepts its id, and the field then points at the
		// new filtered list, so entries that fail the check are gone until the next activation.
		voices = voices.stream().filter(v -> envService.checkAuth(v.getId())).collect(Collectors.toList());
		
	}
	
	// Delegates to the full overload with a null perspective id, which getPerspectiveId then
	// returns for these entries.
	private IMenuVoice buildMenuVoice(boolean enabled, String title, String menuText, String id, boolean autoopen) {
		return buildMenuVoice(enabled, title, menuText, id, null, autoopen);
	}
	
	private IMenuVoice buildMenuVoice(
			 boolean enabled, 
			 String title, 
			 String menuText, 
			 String id,
			 String perspectiveId,
			 boolean autoopen) {
		// The anonymous class captures the arguments, so every property is fixed for the entry's
		// lifetime except the colour.
		return new IMenuVoice() {
			/* (non-Javadoc)
			 * @see com.pelladex.logistic.data.IMenuVoice#isEnabled()
			 */
			@Override
			public boolean isEnabled() {
				return enabled;
			}
			/* (non-Javadoc)
			 * @see com.pelladex.logistic.data.IMenuVoice#getTitle()
			 */
			@Override
			public String getTitle() {
				return title;
			}
			/* (non-Javadoc)
			 * @see com.pelladex.logistic.data.IMenuVoice#getMenuText()
			 */
			@Override
			public String getMenuText() {
				return menuText;
			}
			/* (non-Javadoc)
			 * @see com.pelladex.logistic.data.IMenuVoice#getId()
			 */
			@Override
			public String getId() {
				return id;
			}
			
			@Override
			public String getPerspectiveId() {
				return perspectiveId;
			}
			
			@Override
			public boolean isAutoopen() {
				return autoopen;
			}
			
			// This is the only mutable state of an entry; it starts at 0 until setVoiceColor
			// changes it.
			private int voiceColor = 0;
			
			@Override
			public int getVoiceColor() {
				return voiceColor;
			}
			
			@Override
			public void setVoiceColor(int color) {
				voiceColor = color;
			}
			
		};
	}
	
	@Deactivate
	protected void deactivateService() {
		
	}
	
	
	@Override
	public List<IMenuVoice> getMenuVoices() {
		// The live field is returned, so changes made through the returned list or its entries
		// affect later callers.
		return voices;
	}
	
}
