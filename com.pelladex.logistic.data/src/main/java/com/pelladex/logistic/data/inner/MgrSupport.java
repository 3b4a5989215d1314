/*
 * Package-private contract through which code in this package gets a database manager, item and
 * account services, a PropertyChangeSupport and the open order types.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.logistic.data.IAccountService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.OrderTypeCust;

import java.beans.PropertyChangeSupport;
import java.util.List;

interface MgrSupport {
	IDBManager getDbService();
	IItemService getItemService();
	IAccountService getAccountService();
	PropertyChangeSupport getPCS();
	List<OrderTypeCust> getOpenOrderTypes();
}
