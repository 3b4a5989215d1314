/*
 * Manages packing lists over JPA: it builds a list from picking lists, adds packs and their detail
 * lines by drawing quantities from item barcodes, moves and deletes them, and closes, reopens and
 * labels lists by calling programs through the database service. Most methods share one entity
 * manager that is opened on first use and reused after that. Each write method begins a
 * transaction, commits it, and then fires "packingList" or "pickingList" events (barcodes fire
 * "barcode"). A finally block rolls back whatever is still active. Program calls pass an Object
 * array whose status slot the program writes back, and the code branches on that value.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.ProgramDefinition;
import com.pelladex.logistic.data.env.Environment;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.ItemCertificate;
import com.pelladex.logistic.data.model.ItemCertificateType;
import com.pelladex.logistic.data.model.ItemMeasure;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.data.model.PackingPack;
import com.pelladex.logistic.data.model.PackingPackDetail;
import com.pelladex.logistic.data.model.PackingPackDetailContent;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListDetail;
import com.pelladex.logistic.data.model.PickingListDetailStatus;
import com.pelladex.logistic.data.model.PickingListStatus;
import com.pelladex.logistic.data.model.trans.ItemBarcodeGroup;
import com.pelladex.videosupport.VideoRuntimeException;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Runs packing operations on one shared entity manager and reports each committed change through
 * the property change support of MgrSupport.
 */
class PackingListMgr {
	/**
	 * Supplies the database service (entity managers and program calls) and the property change
	 * support that events go through.
	 */
	private final MgrSupport support;
	/**
	 * Opened lazily by getEm, and replaced whenever it has been closed. getPackingLists and
	 * buildDelta do not use it; they open managers of their own.
	 */
	private EntityManager entityMgr = null;

	public PackingListMgr(MgrSupport support) {
		super();
		this.support = support;
	}

	/**
	 * Needs at least one source. Account, carrier, port, address, reference type and tax date are
	 * copied from the first source only. Every source is linked in both directions so both sides
	 * of the relation are set before persist.
	 */
	PackingList loadPackingList(final boolean forceNew, PickingList... sources) {
		var em = getEm();
		try {
			em.getTransaction().begin();

			var source = em.merge(sources[0]);

			var pl = new PackingList();
			pl.setAccount(source.getAccount());
			pl.setCarriedBy(source.getCarriedBy());
			pl.setPortType(source.getPortType());
			pl.setAddress(source.getAddress());
			pl.setReferenceType(source.getReferenceType());
			pl.setStartPack(LocalDateTime.now());
			pl.setPickingList(new ArrayList<>());
			pl.getPickingList().add(source);
			pl.setTaxDate(source.getTaxDate());

			source.getPackingList().add(pl);

			for (int i = 1; i < sources.length; i++) {
				source = em.merge(sources[i]);
				pl.getPickingList().add(source);
				source.getPackingList().add(pl);
			}
			em.persist(pl);

			em.getTransaction().commit();

			support.getPCS().firePropertyChange("packingList", null, pl);
			// At this point source holds the last merged picking list, so only that one is
			// reported.
			support.getPCS().firePropertyChange("pickingList", null, source);
			return pl;
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

	public synchronized PackingPack addPack(PackingList plist, ItemPacking type) {
		var em = getEm();

		try {
			em.getTransaction().begin();

			plist = em.merge(plist);

			// This runs first, so picking lists still below WIP move to WIP as soon as a pack is
			// added.
			updatePickingStatus(plist.getPickingList(), em);

			var pp = new PackingPack();
			pp.setWeight(BigDecimal.ZERO);
			pp.setHeight(BigDecimal.ZERO);
			pp.setDetail(new ArrayList<>());
			pp.setOuterPacking(type);
			// The height is left at zero unless the outer pack has a code and an ItemMeasure with
			// status "0" exists for it.
			if (type != null && !type.isEmpty() && type.getOuterPack() != null
					&& type.getOuterPack().getPackCode() != null) {
				var im = em.find(ItemMeasure.class, type.getOuterPack().getPackCode().getCode());
				if (im != null && im.getStatus().equals("0")) {
					// divide keeps the scale of the stored height. A height of 125 with no
					// decimals gives 13, shown as 13.0, while 125.0 gives 12.5.
					pp.setHeight(im.getHeight().divide(new BigDecimal("10"), RoundingMode.HALF_UP)
							.setScale(1, RoundingMode.HALF_UP));
				}
			}
			pp.setPackingList(plist);
			// The new number is one more than the number of the last pack in list order. For
			// example, if the last pack is number 4, the new one is 5. The first pack of a list is
			// 1.
			if (plist.getPacks().isEmpty()) {
				pp.setPackNo(1);
			} else {
				pp.setPackNo(plist.getPacks().get(plist.getPacks().size() - 1).getPackNo() + 1);
			}

			plist.getPacks().add(pp);

			em.getTransaction().commit();

			support.getPCS().firePropertyChange("packingList", null, plist);

			return pp;
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

	/**
	 * Moves each picking list whose status comes before WIP in enum order to WIP. Later statuses
	 * are left untouched.
	 */
	private void updatePickingStatus(List<PickingList> pickingList, EntityManager em) {
		pickingList.stream()//
				.filter(pl -> pl.getStatus().compareTo(PickingListStatus.WIP) < 0)//
				.map(pl -> {
					em.merge(pl);
					return pl;
				})//
				.forEach(pl -> pl.setStatus(PickingListStatus.WIP));
	}

	/**
	 * Creates packNo.intValue() details (2.7 gives 2), each holding qty. Barcodes are used in the
	 * order of their groups, and duplicates are dropped by the LinkedHashSet. The current barcode
	 * and its remaining quantity carry over from one detail to the next. For example, with qty 10,
	 * packNo 2, A having 6 left and B having 20: the first detail takes A 6 and B 4, the second
	 * takes B 10, and B ends with 6. The prepared quantity then rises by 20.
	 */
	public List<PackingPackDetail> addPackDetail(PackingPack pack, PickingListDetail pld, ItemPacking ip,
			BigDecimal qty, BigDecimal packNo, Collection<ItemBarcodeGroup> loadedItemBarcodes) {
		var pps = new ArrayList<PackingPackDetail>();

		var barcodes = loadedItemBarcodes.stream()//
				.flatMap(g -> g.getBarcodes().stream())//
				.collect(Collectors.toCollection(LinkedHashSet::new))//
				.iterator();

		var em = getEm();
		// The build user comes from the entity manager's JDBC user property and is read before the
		// transaction begins.
		String user = em.getProperties().get("jakarta.persistence.jdbc.user").toString();

		try {
			em.getTransaction().begin();

			pld = em.merge(pld);

			pack = em.merge(pack);

			ItemBarcode ib = null;
			var ibQty = BigDecimal.ZERO;
			for (var i = 0; i < packNo.intValue(); i++) {
				var pp = new PackingPackDetail();
				pp.setBuildDate(LocalDateTime.now());
				pp.setBuildUser(user);
				pp.setInnerPacking(ip);
				pp.setContent(new ArrayList<>());
				// With a qty of zero or less the loop below never runs, and the detail is stored
				// with no content.
				var wrkQty = new BigDecimal(qty.toString());
				String lastLot = null;
				while (wrkQty.compareTo(BigDecimal.ZERO) > 0) {
					// A new barcode is taken only once the current one is used up, so a single
					// barcode can feed several contents and details.
					if (ib == null || ibQty.compareTo(BigDecimal.ZERO) <= 0) {
						if (barcodes.hasNext()) {
							ib = barcodes.next();
							ibQty = ib.getRemainingQty();
						} else {
							// When the barcodes run out, the remainder becomes a surplus on a new,
							// unsaved ItemBarcode. Its lot is the last lot used in this detail, or
							// failing that the lot of the last content of this pack's last detail
							// for the same item. If neither exists, the call throws.
							final var item = pld.getItem();
							var stream = pack.getDetail().stream()//
									.filter(d -> d.getPickingDtl().getItem().equals(item));
							var lastDtlO = stream.reduce((f, s) -> s);
							if (lastLot == null && !lastDtlO.isPresent()) {
								throw new VideoRuntimeException(
										"E' possibile solamente inserire una eccedenza se nell'imballo in gestione è presente il codice articolo");
							}
							ib = new ItemBarcode();
							if (lastLot != null) {
								ib.setItemLot(lastLot);
							} else {
								var lastDtl = lastDtlO.get();
								ib.setItemLot(lastDtl.getContent().get(lastDtl.getContent().size() - 1).getLot());
							}
							ib.setUsedQuantity(BigDecimal.ZERO);
							ib.setQuantity(wrkQty);
							// Setting ibQty to the full remainder lets the surplus content take
							// all of it in one step.
							ibQty = wrkQty;
						}
					}
					var content = new PackingPackDetailContent();
					content.setBarcode(ib.getId());

					content.setLot(lastLot = ib.getItemLot());
					if (ibQty.compareTo(wrkQty) >= 0) {
						content.setQuantity(wrkQty);
						ibQty = ibQty.subtract(wrkQty);
					} else {
						content.setQuantity(ibQty);
						ibQty = BigDecimal.ZERO;
					}
					wrkQty = wrkQty.subtract(content.getQuantity());
					content.setPackDtl(pp);
					pp.getContent().add(content);

					pld.setPreparedQuantity(pld.getPreparedQuantity().add(content.getQuantity()));
				}

				pp.setPickingDtl(pld);
				pp.setPack(pack);
				pld.getPackingDetail().add(pp);
				pack.getDetail().add(pp);

				// Barcode usage is updated before persist, per detail, while the contents are
				// still in memory.
				updateSystemData(em, pp, true);

				em.persist(pp);
				pps.add(pp);
			}
			em.flush();
			em.getTransaction().commit();

			support.getPCS().firePropertyChange("packingList", null, pack.getPackingList());
			support.getPCS().firePropertyChange("pickingList", null, pack.getPackingList());

			return pps;
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

	/**
	 * The build flag decides whether each content's quantity is added to or subtracted from the
	 * barcode's used quantity. Contents whose barcode id is null or empty, such as surplus ones,
	 * are skipped, and so are ids that are not found.
	 */
	private void updateSystemData(EntityManager em, PackingPackDetail pp, boolean build) {
		for (var cnt : pp.getContent()) {
			if (cnt.getBarcode() == null || cnt.getBarcode().isEmpty()) {
				continue;
			}
			var ib = em.find(ItemBarcode.class, cnt.getBarcode());
			if (ib == null) {
				continue;
			}
			// Refresh reloads the barcode from the database first, so the new count starts from
			// the stored usage and not from a stale copy.
			em.refresh(ib);
			ib.setLastDate(LocalDate.now());
			ib.setUsedQuantity(
					build ? ib.getUsedQuantity().add(cnt.getQuantity()) : ib.getUsedQuantity().subtract(cnt.getQuantity()));
			// Once the barcode reports no remaining quantity, its used quantity is clamped to the
			// full quantity and it is closed. Subtracting on delete can bring a closed barcode
			// back to IN_STOCK.
			if (ib.getRemainingQty().compareTo(BigDecimal.ZERO) <= 0) {
				ib.setUsedQuantity(ib.getQuantity());
				ib.setBarcodeStatus(ItemBarcode.BarcodeStatus.CLOSED);
			} else {
				ib.setBarcodeStatus(ItemBarcode.BarcodeStatus.IN_STOCK);
			}
			em.flush();
			support.getPCS().firePropertyChange("barcode", null, ib);
		}
	}

	/**
	 * The detail, its pack, list and picking detail are refreshed rather than merged. JPA refresh
	 * needs them to be managed by the shared manager, so callers must pass objects obtained from
	 * it.
	 */
	public PackingPackDetail delPackDetail(PackingPackDetail pack) {
		var em = getEm();

		try {
			em.getTransaction().begin();

			var pl = pack.getPack().getPackingList();
			var pp = pack.getPack();
			var pld = pack.getPickingDtl();

			em.refresh(pl);
			em.refresh(pp);
			em.refresh(pld);
			em.refresh(pack);

			pld.getPackingDetail().remove(pack);
			// The prepared quantity drops by the sum of the contents of the deleted detail. An
			// empty detail subtracts zero.
			pld.setPreparedQuantity(pld.getPreparedQuantity()//
					.subtract(pack.getContent().stream()//
							.map(m -> m.getQuantity())//
							.reduce(BigDecimal.ZERO, (a, b) -> a.add(b))));

			pp.getDetail().remove(pack);

			em.remove(pack);

			// This runs after remove because the contents are still held in memory. Its flush
			// writes the delete together with the barcode updates.
			updateSystemData(em, pack, false);

			em.getTransaction().commit();

			support.getPCS().firePropertyChange("packingList", null, pl);
			support.getPCS().firePropertyChange("pickingList", null, pl);

			return pack;
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

	public PackingPack movePackDetail(PackingPack target, long... sourceid) {
		var em = getEm();
		try {
			em.getTransaction().begin();

			var packs = new ArrayList<PackingPackDetail>();

			// Ids that are not found give null entries, and those are skipped below.
			for (var s : sourceid) {
				packs.add(em.find(PackingPackDetail.class, s));
			}

			target = em.merge(target);

			for (var voice : packs) {
				if (voice == null) {
					continue;
				}

				// Details already in the target are left as they are. Others are unlinked from
				// their old pack before being added to the target.
				if (!target.equals(voice.getPack())) {
					voice.getPack().getDetail().remove(voice);
					voice.setPack(target);
					target.getDetail().add(voice);
				}
			}
			em.getTransaction().commit();

			support.getPCS().firePropertyChange("packingList", null, target.getPackingList());
			support.getPCS().firePropertyChange("pickingList", null, target.getPackingList());

			return target;
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

	public PackingPack delPack(PackingPack pack) {
		var em = getEm();
		try {
			em.getTransaction().begin();

			var pl = pack.getPackingList();
			pl = em.merge(pl);
			pack = em.merge(pack);

			// The refresh brings in the current detail list from the database, so the emptiness
			// check does not rely on the caller's copy.
			em.refresh(pack);

			if (!pack.getDetail().isEmpty()) {
				throw new VideoRuntimeException("Non è possibile rimuovere un imballo contenente delle voci di dettaglio");
			}

			pl.getPacks().remove(pack);

			em.remove(pack);

			em.getTransaction().commit();

			support.getPCS().firePropertyChange("packingList", null, pl);
			support.getPCS().firePropertyChange("pickingList", null, pl);

			return pack;
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

	/**
	 * Reuses the shared manager until it is closed or missing. Only the assignment sits inside the
	 * synchronized block.
	 */
	private EntityManager getEm() {
		if (entityMgr == null || !entityMgr.isOpen()) {
			synchronized (this) {
				entityMgr = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
			}
		}
		return entityMgr;
	}

	/**
	 * Null in gives null out. Entities not in the shared manager are merged and then reloaded. An
	 * element that fails is printed and left out, so the result can be shorter than the input. No
	 * transaction is used.
	 */
	public <T> List<T> refreshData(List<T> data) {
		if (data == null) {
			return null;
		}
		var to = new ArrayList<T>();
		T t = null;
		var em = getEm();
		for (var t0 : data) {
			try {
				t = t0;
				if (!em.contains(t)) {
					t = em.merge(t);
				}
				em.refresh(t);
				to.add(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return to;
	}

	/**
	 * All elements are merged in one transaction. After the commit, one "packingList" event fires
	 * for each PackingPack element, so several packs of one list fire several events.
	 */
	public <T> List<T> mergeData(List<T> data) {
		var to = new ArrayList<T>();
		var em = getEm();
		try {
			em.getTransaction().begin();
			for (var t0 : data) {
				var t = em.merge(t0);
				to.add(t);
			}
			em.getTransaction().commit();
			for (var x : to) {
				if (x instanceof PackingPack) {
					var pp = (PackingPack) x;
					support.getPCS().firePropertyChange("packingList", null, pp.getPackingList());
				}
			}
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
		}
		return to;
	}

	/**
	 * Does nothing with the environment.
	 */
	public void activate(Environment environment) {

	}

	/**
	 * Closes the shared manager. The next getEm call opens a new one.
	 */
	public void deactivate() {
		if (entityMgr != null) {
			synchronized (entityMgr) {
				entityMgr.close();
				entityMgr = null;
			}
		}
	}

	/**
	 * Two transactions. The first validates, marks the list closed and adjusts certificates, and
	 * commits that before the generation program runs. If generation fails or does not report "0",
	 * the second puts the list, its picking lists and the certificates back as they were.
	 */
	public void closePackingList(PackingList listi, long othList) {
		var em = getEm();
		try {
			// inizio transazione per controllo
			em.getTransaction().begin();

			var list = em.merge(listi);

			if (list.isClosed()) {
				throw new VideoRuntimeException("DDT Già generato, impossibile continuare");
			}
			// The same array is used in both program calls. The second slot is the status the
			// program writes back.
			var parms = new Object[3];
			parms[0] = new BigDecimal(list.getId());
			parms[1] = "0";
			parms[2] = new BigDecimal(othList);

			if (!support.getDbService().call(IDBManager.DBType.DB2, new ProgramDefinition("XJCHKDDTC", "SAGAPGM", parms))) {
				throw new VideoRuntimeException("Errore generico in fase di verifica DDT verificare il log a sistema");
			}
			// Only statuses "1" to "4" stop the close. Any other value returned by the check goes
			// on to closing.
			if ("1".equals(parms[1])) {
				throw new VideoRuntimeException(MessageFormat.format(
						"Non tutti gli ordini a sistema sono presenti, verificare (id {0}) nella stampa a sistema",
						parms[1]));
			} else if ("2".equals(parms[1])) {
				throw new VideoRuntimeException(MessageFormat.format(
						"Previsto DDT di c/to deposito ma sull''ordine non è presente il deposito corretto, verificare (id {0}) nella stampa a sistema",
						parms[1]));
			} else if ("3".equals(parms[1])) {
				throw new VideoRuntimeException(MessageFormat.format(
						"Previsto DDT di vendita ma l''ordine è di c/to deposito, verificare (id {0}) nella stampa a sistema",
						parms[1]));
			} else if ("4".equals(parms[1])) {
				throw new VideoRuntimeException(
						MessageFormat.format("Trovato articolo inibito, verificare (id {0}) nella stampa a sistema",
								parms[1]));
			}
			list.setClosed(true);
			list.setDuePack(LocalDateTime.now());
			list.setRefid(othList);
			for (var pl : list.getPickingList()) {
				pl = em.merge(pl);
				pl.setLastModDate(LocalDateTime.now());
				// A picking list is closed only when every other packing list linked to it is
				// already closed. The list being closed is left out of that test.
				if (pl.getPackingList().stream().filter(p -> !p.equals(list) && !p.isClosed()).count() == 0) {
					pl.setStatus(PickingListStatus.CLOSED);
				}
			}

			// Certificate ship counters are decremented only while no delivery-note number is set.
			// A counter that reaches zero clears the certificate type. Each certificate taken is
			// kept with its type before, for a failed generation.
			var shipped = new HashMap<ItemCertificate, ItemCertificateType>();
			if (list.getDdtNo() == 0) {
				// Items come only from details whose picking detail has status YES_CRT. Other
				// details map to null and are skipped. The Set means each item's certificate is
				// decremented once per packing list.
				var crtItems = list.getPacks().stream()//
						.flatMap(p -> p.getDetail().stream())//
						.map(pd -> Optional.ofNullable(pd.getPickingDtl())//
								.filter(p -> p != null && p.getStatus() == PickingListDetailStatus.YES_CRT)//
								.map(a -> a.getItem())//
								.orElse(null))//
						.collect(Collectors.toSet());
				if (crtItems != null && !crtItems.isEmpty()) {
					for (var i : crtItems) {
						if (i == null) {
							continue;
						}
						var it = DftCertificateService.getCertificate(em, list.getAccount(), i, LocalDate.now());
						if (it != null && it.getShipNo() > 0) {
							shipped.put(it, it.getCertificateType());
							// For example, a counter of 1 becomes 0, the type is set to NONE, and
							// the old type stays in shipped.
							it.setShipNo(it.getShipNo() - 1);
							if (it.getShipNo() == 0) {
								it.setCertificateType(ItemCertificateType.NONE);
							}
						}
					}
				}
			}

			em.getTransaction().commit();
			// fine transazione per controllo

			// inizio transazione per generazione
			em.getTransaction().begin();

			// The slots are reset because the check program may have written into them.
			parms[0] = new BigDecimal(list.getId());
			parms[1] = "0";
			parms[2] = new BigDecimal(othList);

			if (!support.getDbService().call(IDBManager.DBType.DB2, new ProgramDefinition("XJGENDDTC", "SAGAPGM", parms))) {
				// Generation failed after the first transaction was committed, so reopenList commits
				// its undoing in the still-open transaction before the exception is thrown.
				reopenList(em, list, shipped);
				throw new VideoRuntimeException(
						"Errore generico in fase di generazione DDT verificare il log a sistema");
			}
			// Unlike the check, any status other than "0" here undoes the close.
			if (!"0".equals(parms[1])) {
				reopenList(em, list, shipped);
				throw new VideoRuntimeException(
						MessageFormat.format("Errore in fase di generazione DDT con id {0}", parms[1]));
			}
			em.getTransaction().commit();
			// fine transazione per generazione

			support.getPCS().firePropertyChange("packingList", null, list);
			support.getPCS().firePropertyChange("pickingList", null, list);

		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

	/**
	 * Commits the transaction that the caller has already begun, so it must be called while one is
	 * active. Closed picking lists go back to WIP.
	 */
	private void reopenList(EntityManager em, PackingList list, Map<ItemCertificate, ItemCertificateType> shipped) {
		list = em.merge(list);
		list.setClosed(false);
		list.setDuePack(null);
		list.setRefid(0);
		for (var pl : list.getPickingList()) {
			if (pl.getStatus() == PickingListStatus.CLOSED) {
				pl.setStatus(PickingListStatus.WIP);
			}
		}
		// A type set back also sets needed and the counter, so the counter is put back after it.
		shipped.forEach((crt, type) -> {
			// For example, a certificate saved with type X and now at 0 gets type X and then
			// counter 1.
			int shipNo = crt.getShipNo() + 1;
			crt.setCertificateType(type);
			crt.setShipNo(shipNo);
		});
		em.getTransaction().commit();
	}

	/**
	 * Allowed only for a closed list that has not been shipped. With mantain false, the
	 * delivery-note number, date and type are also cleared. The reset is committed only if the
	 * cancel program returns "0".
	 */
	public void reopenPackingList(PackingList listi, boolean mantain) {
		var em = getEm();
		try {
			// inizio transazione per controllo
			em.getTransaction().begin();

			var list = em.merge(listi);

			em.refresh(list);

			if (!list.isClosed()) {
				throw new VideoRuntimeException("DDT non generato, impossibile continuare");
			}

			if (list.getShipTime() != null) {
				throw new VideoRuntimeException("DDT già spedito, impossibile continuare");
			}

			list.setClosed(false);
			list.setDuePack(null);
			list.setRefid(0);
			if (!mantain) {
				list.setDdtDat(null);
				list.setDdtNo(0);
				list.setDdtType(null);
			}

			for (var pl : list.getPickingList()) {
				pl = em.merge(pl);
				em.refresh(pl);
				pl.setLastModDate(LocalDateTime.now());
				if (pl.getStatus() == PickingListStatus.CLOSED) {
					pl.setStatus(PickingListStatus.WIP);
				}
			}

			var parms = new Object[2];
			parms[0] = new BigDecimal(list.getId());
			parms[1] = "0";
			if (!support.getDbService().call(IDBManager.DBType.DB2, new ProgramDefinition("XJANNDDTC", "SAGAPGM", parms))) {
				throw new RuntimeException("Errore generico in fase di annullamento DDT verificare il log a sistema");
			}
			// Every status other than "0" throws a plain RuntimeException, and the finally block
			// rolls back the reset made above.
			switch ((String) parms[1]) {
			case "0":
				em.getTransaction().commit();
				support.getPCS().firePropertyChange("packingList", null, list);
				support.getPCS().firePropertyChange("pickingList", null, list);
				return;
			case "5":
				throw new RuntimeException("Magazzino già stampato in definitivo");
			case "4":
				throw new RuntimeException("Conto lavoro già stampato in definitivo");
			case "3":
				throw new RuntimeException("DDT già fatturato");
			case "2":
				throw new RuntimeException("DDT non trovato a sistema");
			case "1":
				throw new RuntimeException("Lista di packing non trovata a sistema");
			default:
				throw new RuntimeException(
						MessageFormat.format("Errore in fase di eliminazione DDT con id {0}", parms[1]));
			}
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

	/**
	 * All label calls run before any detail is marked printed. A failed call throws, so nothing is
	 * marked. Ids that are not found are skipped.
	 */
	public void printPacks(List<Long> packs) {
		if (packs.isEmpty()) {
			return;
		}
		var em = getEm();

		try {
			em.getTransaction().begin();

			var parms = buildPacksParms(packs);
			for (var parm : parms) {
				// Every call gets exactly 30 arguments. For example, 65 ids make groups of 30, 30
				// and 5, and the last group is padded with 25 zeros.
				while (parm.size() < 30) {
					parm.add(BigDecimal.ZERO);
				}
				if (!support.getDbService().call(IDBManager.DBType.DB2,
						new ProgramDefinition("XJPRTETC", "SAGAPGM", parm.toArray()))) {
					throw new VideoRuntimeException(
							"Errore generico in fase di stampa etichette verificare il log a sistema");
				}
			}

			for (var l : packs) {
				var dtl = em.find(PackingPackDetail.class, l);
				if (dtl != null) {
					dtl.setPrinted(true);
				}
			}

			em.getTransaction().commit();

		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

	// splits the ids into groups of at most 30, one per program call
	private List<List<Object>> buildPacksParms(List<Long> packs) {
		var lp = new ArrayList<List<Object>>();
		// Starting at 99 forces a new group for the first id. The counter then runs from 0 to 29,
		// so a new group starts at the 31st id.
		var m = 99;
		List<Object> parm = null;
		for (var pack : packs) {
			if (m > 28) {
				m = 0;
				parm = new ArrayList<Object>();
				lp.add(parm);
			} else {
				m++;
			}
			parm.add(new BigDecimal(pack.toString()));
		}
		return lp;
	}

	/**
	 * A packNo above zero is looked up by id and takes priority over the dates. Otherwise a set
	 * from date picks the dated query, with to passed as given. allLists chooses between all lists
	 * and open lists only. This manager is closed on return.
	 */
	public List<PackingList> getPackingLists(boolean allLists, LocalDate from, LocalDate to, long packNo) {
		var em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			List<PackingList> l = null;
			if (packNo > 0) {
				var pl = em.find(PackingList.class, packNo);
				l = new ArrayList<>();
				if (pl != null) {
					l.add(pl);
				}
			} else if (from != null) {
				l = em.createNamedQuery(allLists ? "allPackingsNoCustDate" : "openPackingsNoCustDate", PackingList.class)//
						.setParameter("from", from)//
						.setParameter("to", to)//
						.getResultList();

			} else {
				l = em.createNamedQuery(allLists ? "allPackingsNoCust" : "openPackingsNoCust", PackingList.class)//
						.getResultList();
			}

			return l;
		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	/**
	 * Returns true only when the call succeeds and the status is not "1". The transaction is never
	 * committed, and the finally block rolls it back. It runs on an entity manager of its own: a
	 * rollback detaches every entity of its manager, and those of the shared one are still held by
	 * the packing list part, whose next delete would fail on them.
	 */
	public boolean buildDelta(String barcode, int deltaQty) {
		var em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			// inizio transazione
			em.getTransaction().begin();

			var parms = new Object[3];

			parms[0] = barcode;
			// setScale(2) turns a delta of 5 into 5.00.
			parms[1] = new BigDecimal(deltaQty).setScale(2);
			parms[2] = "0";

			if (!support.getDbService().call(IDBManager.DBType.DB2, new ProgramDefinition("XJGENRET", "SAGAPGM", parms))) {
				return false;
			}
			if (!"1".equals(parms[2])) {
				return true;
			}
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
				em.close();
			}
		}
		return false;
	}

	/**
	 * Only the outer packing changes. The height set by addPack is not recalculated here.
	 */
	public void updatePack(PackingPack pack, ItemPacking op) {
		var em = getEm();
		try {
			em.getTransaction().begin();

			var pl = pack.getPackingList();
			pl = em.merge(pl);
			pack = em.merge(pack);

			pack.setOuterPacking(op);

			em.getTransaction().commit();

			support.getPCS().firePropertyChange("packingList", null, pl);
			support.getPCS().firePropertyChange("pickingList", null, pl);
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

	/**
	 * The packing list of the first detail is the one reported. An empty list commits nothing and
	 * fires the events with null.
	 */
	public void updatePack(List<PackingPackDetail> data, ItemPacking ip) {
		var em = getEm();
		try {
			em.getTransaction().begin();

			PackingList pl = null;
			for (var ppd : data) {
				if (pl == null) {
					pl = ppd.getPack().getPackingList();
					pl = em.merge(pl);
				}
				ppd = em.merge(ppd);
				ppd.setInnerPacking(ip);
			}

			em.getTransaction().commit();

			support.getPCS().firePropertyChange("packingList", null, pl);
			support.getPCS().firePropertyChange("pickingList", null, pl);
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
		}
	}

}
