/*
 * When the dialog area is created, the part is built into a container that fills it, and okPressed
 * asks that part for the finished packing. The dialog only stores what buildPack returns. The
 * title says whether the packing is outer or inner and names the packing list id.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.parts.CustomItemPackPart;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds a temporary outer or inner packing for a packing list with CustomItemPackPart, starting
 * from the given packing when there is one. OK saves it; getPack returns the saved packing and is
 * meaningful only after OK.
 */
public class CustomItemPackDialog extends TitleAreaDialog {

	private final IItemService itemService;
	private final PackingList packingList;
	private final ItemPacking itemPacking;
	private final boolean external;
	/**
	 * Set only in createDialogArea, so okPressed relies on the dialog area having been built.
	 */
	private CustomItemPackPart packPart;
	/**
	 * Stays null until buildPack succeeds; a failed OK leaves it untouched.
	 */
	private ItemPacking pack;

	public CustomItemPackDialog(Shell parentShell, IItemService itemService, PackingList packingList,
			ItemPacking itemPacking, boolean external) {
		super(parentShell);
		this.itemService = itemService;
		this.packingList = packingList;
		this.itemPacking = itemPacking;
		this.external = external;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		packPart = new CustomItemPackPart();
		// The given packing, which may be null, is the starting point handed to the part along
		// with the outer or inner flag.
		packPart.createComposite(container, packingList, itemService, itemPacking, external);
		return area;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText((external ? "Imballo esterno personalizzato" : "Imballo interno personalizzato") + " per p.l. "
				+ packingList.getId());
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// The packing is saved here; a failure keeps the dialog open with the error shown.
		try {
			pack = packPart.buildPack();
		} catch (Exception e) {
			// An exception with no message shows its toString instead, so the error area still
			// says something.
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		super.okPressed();
	}

	/**
	 * Null if the dialog was cancelled.
	 */
	public ItemPacking getPack() {
		return pack;
	}
}
