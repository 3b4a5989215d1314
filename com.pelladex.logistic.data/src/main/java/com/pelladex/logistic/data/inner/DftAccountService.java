/*
 * Looks up customer accounts and shipping policies through JPA on DB2. A single EntityManager is
 * opened when the component activates and closed when it deactivates, and every query goes through
 * that shared instance.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.IDBManager.DBType;
import com.pelladex.logistic.data.IAccountService;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemCustData;
import com.pelladex.logistic.data.model.ShippingPolicy;
import com.pelladex.logistic.data.model.ShippingPolicy.ShippingPolicyType;
import com.pelladex.videosupport.VideoRuntimeException;

import jakarta.persistence.EntityManager;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

@Component(
		service = IAccountService.class
		,property = { 
			"osgi.command.scope=test"
			, "osgi.command.function=accountServiceMgr" 
			})
public class DftAccountService implements IAccountService {

	@Reference
	IDBManager dbService;
	private EntityManager em = null;
	// Integer parser that getAccounts uses to tell a numeric account id from company-name text.
	private NumberFormat  custFormat = NumberFormat.getIntegerInstance();
	
	@Activate
	protected void activateService( ) {
		em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
	}
	@Deactivate
	protected void deactivateService( ) {
		if (em != null)
			em.close();
	}
	@Override
	public List<Account> getAccounts(String filter) {
		Account account;
		filter = filter.trim();
		ParsePosition pp = new ParsePosition(0);
		Number n = custFormat.parse(filter,pp );
	    // The filter counts as an id only if it is non-empty and parsed to its end. "123" stops at
	    // index 3 and is looked up as account 123, while "12a" stops at 2 and falls through to the
	    // name search.
	    if (filter.length() > 0 && (pp.getIndex() == filter.length())) {
			account = em.find(Account.class, n.longValue());
			// A numeric filter with no matching account also falls through to the name search.
			if (account != null)
				return Arrays.asList(new Account[] {account});
	    } 
	    
		// The filter is wrapped in % so it matches anywhere in the company name; an empty filter
		// becomes %%.
		List<Account> accs = em.createNamedQuery("listAccounts", Account.class)
				.setParameter("companyName", (filter != null ? "%"+filter+"%" : "%"))
				.getResultList();
 		return accs;
	}
	@Override
	public List<ShippingPolicy> getCarriedBy() {
		return em.createNamedQuery("carriedBy",ShippingPolicy.class)
				.getResultList();
	}
	@Override
	public List<ShippingPolicy> getPortType() {
		return em.createNamedQuery("portType",ShippingPolicy.class)
				.getResultList();
	}
	@Override
	public ShippingPolicy decodeShippingPolicy(String sysKey, ShippingPolicyType type) {
		if (sysKey == null || sysKey.isEmpty())
			return null;
		String key;
		switch (type) {
			// The stored key is the type letter followed by the system key: sysKey 01 of type
			// PORT_TYPE is looked up as P01.
			case PORT_TYPE: key = "P"+sysKey; break;
			case CARRIED_BY: key = "M"+sysKey; break;
			default:
				throw new VideoRuntimeException("Tipo di spedizione non supportato");
		}
		return em.find(ShippingPolicy.class, key );
		}
	@Override
	public List<Account> getAccountsByItem(Item item) {
		// Customer ids from the item's customer data, gathered into a Set so each account is
		// looked up once even when several rows name it.
		Set<Long> accountsC = em.createNamedQuery("itemItemCustData",ItemCustData.class)
				.setParameter("item", item.getCode())
				.getResultList()
				.stream()
				.map(i -> i.getKey().getCust())
				.collect(Collectors.toSet());
		List<Account> accounts = new ArrayList<>();
		for (long key  : accountsC) {
			Account a = em.find(Account.class, key);
			// Ids with no account row are skipped, and only accounts of type 1 are kept; the
			// result follows the set's iteration order.
			if (a !=  null && a.getType() == 1)
				accounts.add(a);
		}
		return accounts;		
	}
	@Override
	public Account getAccount(long id) {
		return em.find(Account.class, id);
	}

}
