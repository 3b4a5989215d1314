package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;

/*
 * Transient class used to create picking lists, it carries the account and
 * the address and optionally the actLists flag.
 */
public class AccountToken implements ITransient {

	/**
	 * All three fields are final and set only in the constructors, so a token never changes after
	 * it is created.
	 */
	private final Account account;
	private final AccountAddress address;
	private final boolean actLists;

	public AccountToken(Account account, AccountAddress address, boolean actList) {
		super();
		this.account = account;
		this.address = address;
		this.actLists = actList;
	}

	/**
	 * Leaves actLists false.
	 */
	public AccountToken(Account account, AccountAddress address) {
		this(account, address, false);
	}

	public Account getAccount() {
		return account;
	}

	public AccountAddress getAddress() {
		return address;
	}

	public boolean isActLists() {
		return actLists;
	}

}
