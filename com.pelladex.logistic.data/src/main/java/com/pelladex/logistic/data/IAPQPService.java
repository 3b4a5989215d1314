package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.APQP;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Interfaccia dei servizi correlati all APQP
 */
public interface IAPQPService {
	
	public String getCurrentUser();

	public APQP getItemNew(long id);

	public APQP newItemNew();

	public void saveItemNew(APQP item);

	public APQP refreshItemNew(APQP item);

	/**
	 * Lists APQP items between the two date-times, optionally only the open ones.
	 */
	public List<APQP> getItemsNew(boolean onlyOpen, LocalDateTime from, LocalDateTime to);

	public void delItemNew(APQP item);

}
