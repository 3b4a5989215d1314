/*
 * Declares account lookups by filter, by id and by item. It also declares the two shipping-policy
 * lists, and decodeShippingPolicy resolves a code within a given ShippingPolicyType.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ShippingPolicy;

import java.util.List;

/**
 * Interfaccia dei servizi correlati ai Conti, Clienti/Fornitori
 */
public interface IAccountService {
	
	public List<Account> getAccounts(String filter);
	public Account getAccount(long id);
	public List<ShippingPolicy> getCarriedBy();
	public List<ShippingPolicy> getPortType();
	public ShippingPolicy decodeShippingPolicy(String code,ShippingPolicy.ShippingPolicyType type);
	public List<Account> getAccountsByItem(Item item);
}
