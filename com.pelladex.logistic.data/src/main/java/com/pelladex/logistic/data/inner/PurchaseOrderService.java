/*
 * Declarative Services component offering IPurchaseOrderService, also registered under the shell
 * command scope test. Each data method opens its own DB2 EntityManager from dbService and closes
 * it through try-with-resources, so returned entities are detached. getOrders() pairs detail rows
 * with their header rows for the production order type, updateOrder() and refreshOrder() merge
 * both entities of an OrderTmp, and splitRow() passes fixed-width text parameters to a database
 * program, then publishes an update event.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.ProgramDefinition;
import com.pelladex.common.utils.DateHelper;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IPurchaseOrderService;
import com.pelladex.logistic.data.model.purchase.OrderDetail;
import com.pelladex.logistic.data.model.purchase.OrderHeader;
import com.pelladex.logistic.data.model.purchase.OrderPK;
import com.pelladex.logistic.data.model.purchase.OrderTmp;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

@Component(service=IPurchaseOrderService.class, property={"osgi.command.scope=test", "osgi.command.function=purchaeOrderServiceMgr"})
public class PurchaseOrderService implements IPurchaseOrderService {
	
	// These patterns only zero-pad to a minimum width and keep no fraction digits: year 5 gives
	// "05", number 123 gives "00123".
	private NumberFormat yearFormatter = new DecimalFormat("00");    
	private NumberFormat nbrFormatter = new DecimalFormat("00000");  
	private NumberFormat dateFormatter = new DecimalFormat("000000");
	private NumberFormat qtyFormatter = new DecimalFormat("000000000")
			;
	
	@Reference
	IDBManager dbService;
	
	@Reference
	protected IEventBroker broker;
	@Reference
	protected IEnvService envService;
	
    @Activate
    protected void activateService() {  
    	dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
    	
    }
    
    @Deactivate
    protected void deactivateService() {    }
    

  
	@Override
	@SneakyThrows
	public List<OrderTmp> getOrders() {
		envService.getEnv().getProductionOrdersType();
		try (EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader())) {
			// Collectors.toMap throws IllegalStateException if two headers share an id, and the
			// lookup below finds a header only if OrderPK compares by value.
			Map<OrderPK, OrderHeader> ordersh = em.createNamedQuery("orderHeader", OrderHeader.class)
					.setParameter("type", envService.getEnv().getProductionOrdersType())
					.getResultStream().collect(Collectors.toMap(u -> u.getId(), u -> u));			
			List<OrderDetail> orders = em.createNamedQuery("orderDetail", OrderDetail.class)
					.setParameter("type", envService.getEnv().getProductionOrdersType()).getResultList();
			List<OrderTmp> list = new ArrayList<>();
			for (OrderDetail od : orders) {
				// The key copies only type, year and number from the detail id, so detail rows
				// differing in other id parts, such as prg, share one header.
				OrderPK k = new OrderPK();
				k.setType(od.getId().getType());
				k.setYear(od.getId().getYear());
				k.setNum(od.getId().getNum());
				OrderHeader oh = ordersh.get(k);
				// Detail rows without a matching header are left out of the result.
				if(oh != null) list.add(new OrderTmp(od, oh));
			}
			return list;
		}
	}

	@Override
	@SneakyThrows
	public OrderTmp updateOrder(OrderTmp cwd) {
		try (EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader())) {
			em.getTransaction().begin();
			// merge returns managed copies, which replace the ones held by cwd; both are committed
			// in one transaction.
			cwd.setSource(em.merge(cwd.getSource()));
			cwd.setSourceh(em.merge(cwd.getSourceh()));			
			em.getTransaction().commit();
		}
		return cwd;
	}

	@Override
	@SneakyThrows
	public void splitRow(OrderDetail source, BigDecimal newQty, LocalDate newDate) {
		try (EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader())) {
			em.getTransaction().begin();
			// The first parameter joins type, two-digit year, five-digit number and five-digit
			// prg; the quantity is scaled to hundredths in nine digits, so 12.5 becomes
			// "000001250", and further decimals are rounded away.
			Object[] parms =  new Object[]{source.getId().getType() +
					yearFormatter.format(DateHelper.toSystemYear(source.getId().getYear())) +
					nbrFormatter.format(source.getId().getNum()) +
					nbrFormatter.format(source.getId().getPrg()),
					qtyFormatter.format(newQty.multiply(new BigDecimal("100"))), 
					dateFormatter.format(DateHelper.toSystemDate(newDate))};			
			dbService.call(IDBManager.DBType.DB2, new ProgramDefinition("XJOF002", "SAGAPGM", parms));
			em.getTransaction().commit();
			// The event goes out only after commit and carries the caller's detail object.
			broker.send("TOPIC_ORDERS/ORDERS/UPDATED", source);
		}
	}

	@Override
	@SneakyThrows
	public OrderTmp refreshOrder(OrderTmp cwd) {
		try (EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader())) {
			// Merging first attaches the objects so refresh can reload them; refresh then
			// overwrites any unsaved edits in cwd with the database rows.
			cwd.setSource(em.merge(cwd.getSource()));
			cwd.setSourceh(em.merge(cwd.getSourceh()));			
			em.refresh(cwd.getSource());
			em.refresh(cwd.getSourceh());
		}
		return cwd;
	}
}
