/*
 * Turns one ItemPacking into fixed display values for one table row. Each getter carries its
 * column order, width and label for the table. All values are worked out once in the constructor.
 * The account comes from the address if there is one, otherwise from the account, otherwise it is
 * blank. Pack codes and accessory lists become text, and any missing part becomes "".
 */
package com.pelladex.logistic.parts.packaging.acc;

import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ItemPackDetail {

	private final String description;

	private final String accountId;

	private final String companyName;

	private final String item;

	private final String extPack;

	private final String extPackAcc;

	private final String innerPack;

	private final String innerPackAcc;

	private final BigDecimal pcsPerPack;

	private final int packNo;

	/**
	 * The five zeros give a minimum of five integer digits, and the comma before them groups every
	 * five digits with the locale's separator, so 42 prints as "00042".
	 */
	private final NumberFormat ACCOUNT_FORMAT = new DecimalFormat("###,00000");

	public ItemPackDetail(ItemPacking source) {
		description = source.getDescription();
		// The address wins over the account when both are set. Both fields are set in every
		// branch, which the final fields require.
		if (source.getAddress() != null) {
			accountId = ACCOUNT_FORMAT.format(source.getAddress().getKey().getAccount());
			companyName = source.getAddress().getCompanyName();
		} else if (source.getAccount() != null) {
			accountId = ACCOUNT_FORMAT.format(source.getAccount().getCode());
			companyName = source.getAccount().getCompanyName();
		} else {
			accountId = "";
			companyName = "";
		}
		if (source.getItem() != null) {
			item = source.getItem().getCode();
		} else {
			item = "";
		}
		// Both the pack and its code must be present, or the column stays blank.
		if (source.getOuterPack() != null && source.getOuterPack().getPackCode() != null) {
			extPack = source.getOuterPack().getPackCode().toString();
		} else {
			extPack = "";
		}
		// An empty accessory list reduces to nothing, so orElse gives "".
		if (source.getOuterAccessories() != null) {
			// Accessory pack codes are joined with ", " and null codes are skipped, so codes A,
			// null, B give "A, B".
			extPackAcc = source.getOuterAccessories().stream().map(ipp -> ipp.getPackCode()).filter(code -> code != null).map(Item::toString)
					.reduce((a, b) -> a + ", " + b).orElse("");
		} else {
			extPackAcc = "";
		}
		if (source.getInnerPack() != null && source.getInnerPack().getPackCode() != null) {
			innerPack = source.getInnerPack().getPackCode().toString();
		} else {
			innerPack = "";
		}
		// Same joining as the outer accessories, applied to the inner ones.
		if (source.getInnerAccessories() != null) {
			innerPackAcc = source.getInnerAccessories().stream().map(ipp -> ipp.getPackCode()).filter(code -> code != null).map(Item::toString)
					.reduce((a, b) -> a + ", " + b).orElse("");
		} else {
			innerPackAcc = "";
		}
		// Both values are copied from the source as they are, with no null or empty handling.
		pcsPerPack = source.getPcsPerPack();
		packNo = source.getPackNo();
	}

	@UITableColumn(columnOrder = 1, columnSize = 100, label = "Descrizione", sortable = true)
	public String getDescription() {
		return description;
	}

	@UITableColumn(columnOrder = 2, columnSize = 100, label = "Codice Cliente", sortable = true)
	public String getAccountId() {
		return accountId;
	}

	@UITableColumn(columnOrder = 3, columnSize = 200, label = "Ragione Sociale", sortable = true)
	public String getCompanyName() {
		return companyName;
	}

	@UITableColumn(columnOrder = 4, columnSize = 100, label = "Articolo", sortable = true)
	public String getItem() {
		return item;
	}

	@UITableColumn(columnOrder = 5, columnSize = 220, label = "Imballo esterno", sortable = true)
	public String getExtPack() {
		return extPack;
	}

	@UITableColumn(columnOrder = 6, columnSize = 320, label = "Accessori imballo esterno", sortable = true)
	public String getExtPackAcc() {
		return extPackAcc;
	}

	@UITableColumn(columnOrder = 7, columnSize = 220, label = "Imballo interno", sortable = true)
	public String getInnerPack() {
		return innerPack;
	}

	@UITableColumn(columnOrder = 7, columnSize = 320, label = "Accessori imballo interno", sortable = true)
	public String getInnerPackAcc() {
		return innerPackAcc;
	}

	@UITableColumn(columnOrder = 8, columnSize = 100, label = "Pz per Imb.Int.", sortable = true)
	public BigDecimal getPcsPerPack() {
		return pcsPerPack;
	}

	@UITableColumn(columnOrder = 9, columnSize = 100, label = "Nr Imb.Int.", sortable = true)
	public int getPackNo() {
		return packNo;
	}

}
