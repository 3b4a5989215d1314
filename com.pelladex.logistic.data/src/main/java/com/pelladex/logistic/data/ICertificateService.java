/*
 * Declares the certificate operations: listing by active flag, filter and type; editing, saving,
 * updating and deleting; and finding the certificate that applies to a customer and item on a
 * date. Through AOperativeService it also carries the registration of property-change listeners.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemCertificate;
import com.pelladex.logistic.data.model.ItemCertificateType;
import com.pelladex.logistic.data.model.PickingListDetail;

import java.time.LocalDate;
import java.util.List;

public interface ICertificateService extends AOperativeService {

	public List<ItemCertificate> getCertificates(boolean active, String filter, ItemCertificateType type);

	public void delCertificate(ItemCertificate certificate);

	public ItemCertificate editCertificate(ItemCertificate certificate);

	public void saveCertificate(ItemCertificate certificate);
	public boolean isCertificateNeeded(Account customer, PickingListDetail detail, LocalDate date);
	public ItemCertificate getCertificate(Account customer, Item item, LocalDate date);
	public ItemCertificate updateCertificate(ItemCertificate certificate);
	/**
	 * This overload takes the item as a code string instead of an Item entity.
	 */
	public ItemCertificate getCertificate(Account customer, String item, LocalDate date);
}
