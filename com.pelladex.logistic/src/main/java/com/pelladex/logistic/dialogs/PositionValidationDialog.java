/*
 * Adds an input section below the position picker: up to two value fields, an operator combo
 * filled from the employees list, and a free-text note. A value field appears only when its
 * default is non-null and non-empty. Otherwise its widget stays null, and okPressed uses that to
 * skip it. okPressed checks these inputs first, then hands over to PositionDialog's own position
 * check and joined-quote collection.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.Employee;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentControlQuote;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.Position;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PositionValidationDialog extends PositionDialog {

	private final List<Employee> employees;
	private final String dftVal1;
	private final String dftVal2;
	private Text tVal1;
	private Text tVal2;
	private Text tNote;
	private String val1;
	private String val2;
	private String note;
	private ComboViewer cEmployee;
	private Employee employee;

	public PositionValidationDialog(Shell parentShell, List<Position> positions, String dftVal1, String dftVal2,
			List<Employee> employees, List<AControlQuote> quotes, List<InstrumentControlQuote> instQuotes,
			Instrument instrument, boolean inprod, IItemService itemService, IMachineLogisticService machineService,
			IInstrumentService instrService, MachineTool tool, boolean loadOth) {
		super(parentShell, positions, quotes, instQuotes, instrument, inprod, itemService, machineService, instrService,
				tool, loadOth);
		this.dftVal1 = dftVal1;
		this.dftVal2 = dftVal2;
		this.employees = employees;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		var container = (Composite) super.createDialogArea(parent);
		buidBottom(container);
		return container;
	}

	/**
	 * The two-column layout pairs each label with its field, so every optional field adds exactly
	 * one label and one widget and the rows stay aligned.
	 */
	private void buidBottom(Composite container) {
		var c = new Composite(container, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		if (dftVal1 != null && !dftVal1.isEmpty()) {
			var l = new Label(c, SWT.NONE);
			l.setText("Valore 1");
			tVal1 = new Text(c, SWT.BORDER);
			tVal1.setText(dftVal1);
			GridData gd;
			tVal1.setLayoutData(gd = new GridData());
			gd.widthHint = 150;
		}
		if (dftVal2 != null && !dftVal2.isEmpty()) {
			var l = new Label(c, SWT.NONE);
			l.setText("Valore 2");
			tVal2 = new Text(c, SWT.BORDER);
			tVal2.setText(dftVal2);
			GridData gd;
			tVal2.setLayoutData(gd = new GridData());
			gd.widthHint = 150;
		}
		{
			var l = new Label(c, SWT.NONE);
			l.setText("Operatore:");
			cEmployee = new ComboViewer(c, SWT.DROP_DOWN | SWT.READ_ONLY);
			cEmployee.setContentProvider(ArrayContentProvider.getInstance());
			// Employees are shown by user name; any other element falls back to the default label
			// text.
			cEmployee.setLabelProvider(new LabelProvider() {
				@Override
				public String getText(Object element) {
					if (element instanceof Employee emp)
						return emp.getUserName();
					else
						return super.getText(element);
				}
			});
			cEmployee.setInput(employees);
			l = new Label(c, SWT.NONE);
			l.setText("Note");
			tNote = new Text(c, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
			GridData gd;
			tNote.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, false));
			gd.heightHint = 150;
		}
	}

	@Override
	protected void okPressed() {
		// A shown value field must not be empty, and the failing field gets focus. For example,
		// with dftVal1 "5" the field appears prefilled, and clearing it blocks OK.
		if (tVal1 != null && tVal1.getText().isEmpty()) {
			setErrorMessage("Occorre indicare il valore");
			tVal1.setFocus();
			return;
		}
		if (tVal2 != null && tVal2.getText().isEmpty()) {
			setErrorMessage("Occorre indicare il valore");
			tVal2.setFocus();
			return;
		}
		// An operator must be chosen even when no value fields are shown.
		if (cEmployee.getSelection().isEmpty()) {
			setErrorMessage("Indicare l'operatore");
			return;
		}
		// The values are copied before the parent runs, and the parent can still keep the dialog
		// open when no position is selected; the next OK copies them again. val1 and val2 stay
		// null for fields that were not shown.
		employee = (Employee) ((StructuredSelection) cEmployee.getSelection()).getFirstElement();
		if (tVal1 != null)
			val1 = tVal1.getText();
		if (tVal2 != null)
			val2 = tVal2.getText();
		note = tNote.getText();
		super.okPressed();
	}

	public String getVal1() {
		return val1;
	}

	public String getVal2() {
		return val2;
	}

	public String getNote() {
		return note;
	}

	public Employee getEmployee() {
		return employee;
	}
}
