/*
 * Asks for the number of an existing packing list that a package should be added to. okPressed
 * accepts the number only when IOrderService finds the list and the list belongs to the given
 * Account. If the list ships to a different AccountAddress, the user must also confirm it. Each
 * failed check shows an error in the title area and keeps the dialog open; after a successful OK
 * the caller reads the number through getPackNo.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.PackingList;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Optional;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class OthListDialog extends TitleAreaDialog {

	private Text serial;
	/**
	 * The grouping pattern lets input that contains grouping separators parse. Parsing stops at
	 * the first character the format cannot use.
	 */
	private NumberFormat serialFormat = new DecimalFormat("#,###");
	private long packNo = 0;
	private final IOrderService orderService;
	private final Account acc;
	private final AccountAddress accAdr;

	public OthListDialog(Shell parentShell, IOrderService orderService, Account acc, AccountAddress accAdr) {
		super(parentShell);
		this.orderService = orderService;
		this.acc = acc;
		this.accAdr = accAdr;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		var container = (Composite) super.createDialogArea(parent);
		var c = new Composite(container, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(new GridLayout(2, false));
		var l = new Label(c, SWT.NONE);
		l.setText("Numero lista di packing a cui aggiungere il collo");
		serial = new Text(c, SWT.BORDER | SWT.RIGHT);
		GridData gd;
		serial.setLayoutData(gd = new GridData());
		gd.widthHint = 200;

		return container;

	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Richiesta numero lista packing");
	};

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		if (serial.getText().isEmpty()) {
			setErrorMessage("Inserire il dato");
			return;
		}
		var pp = new ParsePosition(0);
		var parsed = serialFormat.parse(serial.getText(), pp);
		// Partial parses are refused: for "12a" parsing stops at index 2 of 3. Text that starts
		// with a non-digit leaves the index at 0, so parsed is never null once this check passes.
		if (pp.getIndex() < serial.getText().length()) {
			setErrorMessage("Numero inserito non valido");
			return;
		}
		// packNo is stored before the lookups, so it keeps this number even when a later check
		// rejects the list.
		this.packNo = parsed.longValue();
		PackingList pl = null;
		if ((pl = orderService.find(PackingList.class, this.packNo)) == null) {
			setErrorMessage("La lista di packing inserita non esiste");
			return;
		} else {
			if (!pl.getAccount().equals(acc)) {
				setErrorMessage("Cliente non conforme");
				return;
			} else {
				// A mismatch means the list's address differs from accAdr, or exactly one of the
				// two is null. The confirmation message shows each address code, or an empty
				// string for a missing address. Declining keeps the dialog open with an error;
				// accepting closes it.
				if (((pl.getAddress() != null && !pl.getAddress().equals(this.accAdr))
						|| (pl.getAddress() == null && this.accAdr != null))
						&& !MessageDialog.openConfirm(serial.getShell(), "Indirizzo di spedizione non conforme!",
								MessageFormat.format(
										"Attenzione! La lista a cui ci si sta agganciando ha un codice indirizzo di spedizione diverso "
												+ "{0} da questa lista {1}, si è sicuri di voler continuare?",
										Optional.ofNullable(pl.getAddress()).map(a -> a.getKey().getCode()).orElse(""),
										Optional.ofNullable(this.accAdr).map(a -> a.getKey().getCode()).orElse(""))))
					setErrorMessage("Indirizzo non conforme");
				else
					super.okPressed();
			}

		}
	}

	/**
	 * Returning false makes the shell ignore close requests from the window itself, so the dialog
	 * ends only through its buttons.
	 */
	@Override
	protected boolean canHandleShellCloseEvent() {
		return false;
	}

	public long getPackNo() {
		return packNo;
	}
}
