/*
 * Supplies site-specific rules through the ICustomService OSGi component, and keeps no state of
 * its own: it changes only the objects passed in and reads through the given EntityManager. The
 * order-type code drives most decisions. For codes "1", "2" and "3", cycle notes get a fixed
 * prefix. Production order numbers are moved into a band for each type and then probed against
 * existing customer order heads. Reworking cycles get a PREL phase at the head. Order
 * verification, drawing filtering and coherence checks only return verdicts.
 */
package com.pelladex.logistic.data.miroglio;

import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.model.CustOrderHead;
import com.pelladex.logistic.data.model.CustOrderHeadPk;
import com.pelladex.logistic.data.model.Drawing;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.OrderTypeCust;
import com.pelladex.logistic.data.model.OrderTypeProd;
import com.pelladex.logistic.data.model.PhaseTimeType;
import com.pelladex.logistic.data.model.PhaseType;
import com.pelladex.logistic.data.model.ProdOrder;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.logistic.data.model.trans.BillTmpRow;
import com.pelladex.logistic.data.model.trans.CycleTmpRow;
import com.pelladex.logistic.data.model.trans.CycleTmpRowProto;
import com.pelladex.logistic.data.model.trans.CycleTmpRowReworking;
import com.pelladex.logistic.data.model.trans.Preorder;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.util.List;

import org.osgi.service.component.annotations.Component;

@Component(service = ICustomService.class, property = { "osgi.command.scope=test", "osgi.command.function=customServiceMgr" })
public class MiroCustomService implements ICustomService{

	// Returns true only for codes "1", "2" and "3"; a null code gives false because equals is
	// called on the literals.
	public boolean isProto(OrderType order) {
		if ("1".equals(order.getCode()) || "2".equals(order.getCode()) || "3".equals(order.getCode())) {
			return true;
		}
		return false ;
	}
	
	@Override
	public void validateCycle(OrderType orderType, List<CycleTmpRow> cycleData, EntityManager em) {
		// Uses the same code set as isProto, and any other code leaves the rows untouched; a null
		// code makes the String switch throw NullPointerException.
		switch (orderType.getCode()) {
		case "1":
		case "2":
		case "3":
			fixNotes(cycleData);
			break ;
		}
	}

	private void fixNotes(List<CycleTmpRow> cycleData) {
		for (CycleTmpRow r : cycleData) {
			// Only rows whose task code starts with GEOM or ZINC get the prefix, and rows without
			// a task are skipped.
			if (r.getTask() != null && (r.getTask().getCode().startsWith("GEOM") || r.getTask().getCode().startsWith("ZINC"))) {
				r.setNote("ESEGUIRE PROVE DI NEBBIA SALINA CON REPORT " + r.getNote()) ;
			}
		}
		
	}

	// An empty cycleData gets the row with its progressive left unset; otherwise the new row's
	// progressive is derived from the first or last row. A head row takes the first progressive
	// minus one (10 gives 9); otherwise it takes the last plus one.
	private void addPhase(List<CycleTmpRow> cycleData, EntityManager em, String phase, boolean head, boolean reworking, boolean proto) {
		
		// Only proceed if phase not already present
		if (cycleData.stream().filter(c->c.getTask() != null && c.getTask().getCode().equals(phase)).findAny().isPresent()) return ;
		
		// Find selected Task
		Task t = em.find(Task.class, phase) ;
		// An unknown task code adds no row.
		if (t == null) return ;
		
		// Create an empty Cycle Row
		CycleTmpRow rec = proto ? new CycleTmpRowProto() : (reworking ? new CycleTmpRowReworking() : new CycleTmpRow()) ;
		rec.setAccount(null) ;
		rec.setNote("");
		rec.setPhaseType(PhaseType.N);
		rec.setTask(t);
		rec.setTime(BigDecimal.ZERO) ;
		rec.setTimeType(PhaseTimeType.T_2) ;
		if (cycleData.isEmpty()) {
			cycleData.add(rec) ;
		}
		else if (head) {
			rec.setPrg(cycleData.get(0).getPrg()-1) ;
			cycleData.add(0, rec) ;
		}
		else {
			rec.setPrg(cycleData.get(cycleData.size()-1).getPrg()+1) ;
			cycleData.add(rec) ;
		}
	}
	
	@Override
	public void fixOrderNo(ProdOrder order, OrderType orderType, EntityManager em) {
		
		// Shifts the number into a band for each type, e.g. type E with number 15 becomes 20015;
		// codes without a case keep their number.
		switch (orderType.getCode()) {
		case "P":
			order.setNumord(order.getNumord()+10000) ;
			break;
		case "E":
			order.setNumord(order.getNumord()+20000) ;
			break;
		case "F":
			order.setNumord(order.getNumord()+30000) ;
			break;
		case "G":
			order.setNumord(order.getNumord()+40000) ;
			break;
		
		case "1":
			order.setNumord(order.getNumord()+70000) ;
			break;
		case "2":
			order.setNumord(order.getNumord()+60000) ;
			break;
		case "3":
		order.setNumord(order.getNumord()+50000) ;
			break;

		default:
			break;
		}
		
		// A zero number skips the availability probe.
		if (order.getNumord() != 0) {
		// Verifica disponibilita' numerazione
			while (order.getNumord() < 99000) {
				CustOrderHeadPk pk = new CustOrderHeadPk() ;
				pk.setType(order.getTipord()); 
				pk.setYear(order.getAnnord()) ;
				pk.setNumber(order.getNumord()) ;
				if (em.find(CustOrderHead.class, pk) == null) return ; 
				order.setNumord(order.getNumord()+1000);
			}
			// If no free number is found below 99000, including a band start already at or above
			// it, year, number and prgordc are all zeroed.
			order.setAnnord(0);
			order.setNumord(0);
			order.setPrgordc(0);
		}		
	}

	@Override
	public void fixCycle(List<CycleTmpRow> cycleData, boolean reworking, boolean proto, EntityManager em ) {
		
		// Only reworking cycles change; PREL goes to the head, so it takes the first progressive
		// minus one.
		if (! reworking) return ;
		addPhase(cycleData, em, "PREL", true, reworking, proto);
	}


	// The first rule that fires decides the result: false blocks and true only warns, and null
	// means no rule fired.
	@Override
	public VerifyResult verifyOrder(Preorder preor, OrderType orderType, List<BillTmpRow> bill, List<CycleTmpRow> cycle) {
		
		// Safety item whose bill contains a component of a different type
		if (orderType instanceof OrderTypeProd && bill != null && bill.size() > 0 &&
				! preor.getItem().getTypeCmp().isBlank() && Character.isUpperCase(preor.getItem().getTypeCmp().substring(0,1).toCharArray()[0])) {
			// Any bill row whose component type differs from the item's type fails the order.
			for(BillTmpRow r:bill) {
				if (! r.getItem().getTypeCmp().equals(preor.getItem().getTypeCmp())) {
					return new VerifyResult(false,"PARTICOLARE DI SICUREZZA CON MATERIA PRIMA NON DI SICUREZZA") ;
				}
			}
		}
		
		// Preorder for safety materials must have a cycle with a note in the first phase
		if (orderType instanceof OrderTypeCust && preor.getItem().getCode().startsWith("M") ) {
			if (cycle == null || cycle.isEmpty()) {
				return new VerifyResult(false,"Per una materia prima di sicurezza è obbligatorio avere un ciclo") ;
			}
			// && binds tighter than ||, and the empty case already returned above, so this fails
			// when the type is non-blank and the first row's note is null.
			if (! preor.getItem().getTypeCmp().isBlank() && cycle.get(0).getNote() == null || cycle.isEmpty()) {
				return new VerifyResult(false, "Per una materia prima di sicurezza è obbligatorio inserire le annotazioni nella prima fase di ciclo");
			}
		}
		
		// Warn when the unit price is non-zero and below 100
		if (preor.getPrice() != null && preor.getPrice().compareTo(BigDecimal.ZERO) != 0 && 
				preor.getPrice().compareTo(new BigDecimal("100")) < 0) {
			return (new ICustomService.VerifyResult (true,"Il prezzo unitario è troppo basso? Confermare se è corretto")) ;
		}
		
		return null;
	}

	@Override
	public List<Drawing> filterTechDrawings(List<Drawing> source) {
		if (source == null) return null ;
		// The match is case-insensitive on the filename, and the result is a new list from
		// Stream.toList, so it is unmodifiable.
		return source.stream().filter(d->d.getFilename().toUpperCase().contains("PALLINATO")).toList() ;
	}


	@Override
	public boolean checkOrderCoherence(OrderType source, OrderType dest) {
		
		// Source "5" may only go to G or 5, source "9" only to F, 1 or 9; any other source goes
		// anywhere.
		if ("5".equals(source.getCode()) && (!"G".equals(dest.getCode()) && !"5".equals(dest.getCode()))) return false ;
		if ("9".equals(source.getCode()) && (!"F".equals(dest.getCode()) && !"1".equals(dest.getCode()) && !"9".equals(dest.getCode()))) return false ;
		
		return true;
	}
	
	@Override
	public boolean checkOrderCoherence(OrderType orderType, Item item) {

		// Items whose code does not start with M always pass.
		if (item.getCode().startsWith("M")) {
			if (! orderType.getCode().equals("V")) return false ;				// Items starting with 'M' require order type 'V'
		}
		
		return true ;
	}

}
