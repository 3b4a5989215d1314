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
	 * Lists the open APQP items, or with closed all of them between the two date-times.
	 */
	public List<APQP> getItemsNew(boolean closed, LocalDateTime from, LocalDateTime to);

	public void delItemNew(APQP item);

}
