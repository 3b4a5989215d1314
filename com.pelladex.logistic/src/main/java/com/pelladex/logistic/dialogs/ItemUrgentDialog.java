/*
 * Creates, edits or closes a type U lock for the row given by ItemLockProvider. The constructor
 * turns the level into the two flags that decide which key fields count. createDialogArea looks up
 * the matching open lock with sameKey and keeps it in existing. It then shows the key, the start
 * date and the note, plus a removal check box when a lock exists. okPressed either closes that
 * lock or saves a new or edited one through the service, and the dialog stays open with the error
 * when saving throws.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IItemLockedService;
import com.pelladex.logistic.data.model.ItemLockProvider;
import com.pelladex.logistic.data.model.ItemLocked;
import com.pelladex.logistic.data.model.ItemLockedPk;
import com.pelladex.logistic.data.model.ItemLockedType;

import java.time.LocalDate;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Sets an urgency (lock of type U) on the selected row and saves it on OK. The level gives the key:
 * "2" the item and its operation, "3" the item, operation and order, any other the whole item. An
 * open urgency with the same key is edited instead of adding a new one, and it can be removed only
 * when canClose is true.
 */
public class ItemUrgentDialog extends TitleAreaDialog {

	private final ItemLockProvider item;
	private final IItemLockedService lockedService;
	private final boolean withOperation;
	private final boolean withOrder;
	private final boolean canClose;
	private ItemLocked existing;
	private DateTime startDate;
	private Text note;
	private Button remove;

	public ItemUrgentDialog(Shell parentShell, ItemLockProvider item, IItemLockedService lockedService, String level,
			boolean canClose) {
		super(parentShell);
		this.item = item;
		this.lockedService = lockedService;
		// Level "3" sets both flags, "2" only withOperation, and any other value, null included,
		// sets neither. So withOrder always implies withOperation.
		this.withOrder = "3".equals(level);
		this.withOperation = withOrder || "2".equals(level);
		this.canClose = canClose;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		var container = (Composite) super.createDialogArea(parent);
		var c = new Composite(container, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		c.setLayout(new GridLayout(2, false));

		// Read here, before the dialog can be confirmed; okPressed relies on existing having been
		// set by this lookup.
		existing = lockedService.getItemLocked(true, item.getItem(), ItemLockedType.U).stream()
				.filter(l -> sameKey(l.getId())).findFirst().orElse(null);

		addField(c, "Articolo", item.getItem());
		if (withOperation)
			addField(c, "Lavorazione", item.getOperation());
		if (withOrder)
			addField(c, "Ordine", item.getType() + "-" + item.getYear() + "-" + item.getNumber());

		var l = new Label(c, SWT.NONE);
		l.setText("Inizio urgenza");
		startDate = new DateTime(c, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
		// An existing lock's start is shown, or today for a new one; the same date appears in the
		// message below.
		LocalDate start = existing != null && existing.getLockStart() != null ? existing.getLockStart()
				: LocalDate.now();
		// The SWT DateTime month is 0-based.
		startDate.setDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());

		l = new Label(c, SWT.NONE);
		l.setText("Annotazioni");
		note = new Text(c, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		note.setText(existing != null && existing.getNote() != null ? existing.getNote() : "");
		GridDataFactory.fillDefaults().grab(true, true).hint(400, 150).applyTo(note);

		if (existing != null) {
			setMessage("Urgenza già presente dal " + start);
			new Label(c, SWT.NONE);
			remove = new Button(c, SWT.CHECK);
			remove.setText("Rimuovi urgenza");
			// The box is created only for an existing lock and stays disabled without canClose, so
			// its selection then stays false.
			remove.setEnabled(canClose);
		}
		return container;
	}

	private void addField(Composite c, String label, String value) {
		var l = new Label(c, SWT.NONE);
		l.setText(label);
		l = new Label(c, SWT.BORDER);
		l.setText(value == null ? "" : value);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(l);
	}

	/**
	 * Key fields not covered by the level must be blank or zero; strings are compared trimmed.
	 */
	private boolean sameKey(ItemLockedPk pk) {
		// For example, at level "2" with item "A1 " and operation "OP", a key with item "A1",
		// operation "OP", a blank order type and year and number 0 matches. A key that also
		// carries an order does not.
		return trim(pk.getItem()).equals(trim(item.getItem()))
				&& trim(pk.getOperation()).equals(withOperation ? trim(item.getOperation()) : "")
				&& trim(pk.getOrderType()).equals(withOrder ? trim(item.getType()) : "")
				&& pk.getOrderYear() == (withOrder ? item.getYear() : 0)
				&& pk.getOrderNo() == (withOrder ? item.getNumber() : 0);
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Gestione urgenza " + item.getItem());
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		LocalDate start = LocalDate.of(startDate.getYear(), startDate.getMonth() + 1, startDate.getDay());
		try {
			// remove exists only when existing is not null, so the order of this test keeps it
			// from being read otherwise. Closing keeps the lock record: it is set unlocked with
			// today's due date and the current user.
			if (existing != null && remove.getSelection()) {
				existing.setLocked(false);
				existing.setLockDue(LocalDate.now());
				existing.setUserDue(lockedService.getIUser());
				lockedService.saveItem(existing);
			} else {
				ItemLocked locked = existing;
				if (locked == null) {
					// Fields outside the level get blank or 0, the same values sameKey expects, so
					// the next time the dialog opens it finds this lock.
					ItemLockedPk pk = new ItemLockedPk();
					pk.setItem(item.getItem());
					pk.setOperation(withOperation ? item.getOperation() : "");
					pk.setOrderType(withOrder ? item.getType() : "");
					pk.setOrderYear(withOrder ? item.getYear() : 0);
					pk.setOrderNo(withOrder ? item.getNumber() : 0);
					pk.setType(ItemLockedType.U);
					locked = new ItemLocked();
					locked.setId(pk);
					locked.setLocked(true);
					locked.setUserStart(lockedService.getIUser());
				}
				locked.setLockStart(start);
				locked.setNote(note.getText());
				lockedService.saveItem(locked);
				// Only a save updates the provider's start urgency; closing a lock leaves it
				// unchanged.
				item.setStartUrgency(start);
			}
		} catch (Exception e) {
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		super.okPressed();
	}
}
