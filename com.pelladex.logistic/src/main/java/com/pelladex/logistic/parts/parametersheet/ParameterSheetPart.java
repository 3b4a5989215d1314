/*
 * Builds a lookup panel where a typed or scanned cycle barcode is resolved through the item
 * service into a CycleCRow, whose product, task and tool codes and descriptions fill six bordered
 * labels. The field cycleRow holds the last lookup result and is shared by the barcode listener
 * and the print button. When no row is held, the button opens CycleFindDialog. When the row has no
 * tool, it opens ToolDialog. Printing is handed to PrintParameterSheetHandler through an anonymous
 * IProdListable that exposes only the chosen tool and the held row.
 */
package com.pelladex.logistic.parts.parametersheet;

import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.dialogs.CycleFindDialog;
import com.pelladex.logistic.dialogs.ToolDialog;
import com.pelladex.logistic.handlers.PrintParameterSheetHandler;
import com.pelladex.logistic.parts.machine.IProdListable;
import com.pelladex.machine.services.IMachineService;
import com.pelladex.videosupport.APart;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.time.LocalDateTime;
import java.util.Optional;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ParameterSheetPart extends APart {
	/**
	 * Control that takes focus when the part is activated; it points at the barcode field once the
	 * body is built.
	 */
	private Control dftControl;
	@Inject 
	IItemService itemService;
	@Inject 
	IMachineService machineService;
	@Inject 
	IApprovalService approvalService;
	@Inject 
	IInstrumentService instService;
	private Text barcode;
	/**
	 * Last row looked up; null until a lookup succeeds, and set back to null by a lookup that
	 * finds nothing.
	 */
	CycleCRow cycleRow;

	@PostConstruct
	public void createComposite(Composite parent) {
		parent.setLayout(new GridLayout(1, false));
		buildBody(parent);
	}

	private void buildBody(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		// Three columns per row: caption, code label (150 px hint) and description label (450 px
		// hint); the barcode field spans the last two.
		content.setLayout(new GridLayout(3, false));
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		Label l =  new Label(content, SWT.NONE);
		l.setText("Articolo");
		Label item = new Label(content, SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).hint(150, -1).span(1, 1).grab(false, false)
				.applyTo(item);
		Label itemDescr = new Label(content, SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).hint(450, -1).span(1, 1).grab(false, false)
				.applyTo(itemDescr);
		l =  new Label(content, SWT.NONE);
		l.setText("Lavorazione");
		Label lav = new Label(content, SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).hint(150, -1).span(1, 1).grab(false, false)
				.applyTo(lav);
		Label lavDescr = new Label(content, SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).hint(450, -1).span(1, 1).grab(false, false)
				.applyTo(lavDescr);
		l =  new Label(content, SWT.NONE);
		l.setText("Macchina");
		Label mac = new Label(content, SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).hint(150, -1).span(1, 1).grab(false, false)
				.applyTo(mac);
		Label macDescr = new Label(content, SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).hint(450, -1).span(1, 1).grab(false, false)
				.applyTo(macDescr);
		l = new Label(content, SWT.NONE);
		l.setText("Barcode");
		barcode = new Text(content, SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).hint(450, -1).span(2, 1).grab(false, false)
				.applyTo(barcode);
		// Only the Return key triggers a lookup, so typing or tabbing through the field does
		// nothing.
		barcode.addTraverseListener(e -> {
			if (e.detail != SWT.TRAVERSE_RETURN)
				return;
			setBusy();
			// The text is upper-cased and trimmed first, so " ab12 " is looked up as "AB12"; the
			// result goes straight into cycleRow, so a miss drops any row held before while the
			// labels keep its old values.
			CycleCRow tmp = cycleRow = itemService.getCycleRow(barcode.getText().toUpperCase().trim());
			// Busy state ends before the check so the error dialog is not shown under a busy
			// cursor.
			setIdle();
			if (cycleRow == null) {
				MessageDialog.openError(barcode.getShell(), "Errore", "Barcode non trovato");
				return;		
			}
			cycleRow = tmp;
			item.setText(cycleRow.getProduct().getCode());
			itemDescr.setText(cycleRow.getProduct().getDescription());
			lav.setText(cycleRow.getTask().getCode());
			lavDescr.setText(cycleRow.getTask().getDescription());
			// The tool may be null; both machine labels then become empty instead of failing on
			// the missing tool.
			mac.setText(Optional.ofNullable(cycleRow.getTool()).map(t->t.getCode()).orElse(""));
			macDescr.setText(Optional.ofNullable(cycleRow.getTool()).map(t->t.getDescription()).orElse(""));
		});
		Composite buttonArea = new Composite(content, SWT.NONE);
		buttonArea.setLayout(new GridLayout(1, true));
		// The button area spans all three columns of the grid.
		buttonArea.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 3, 1));
		Button load = new Button(buttonArea, SWT.PUSH);
		load.setText("Stampa scheda parametri");
		GridDataFactory.fillDefaults().hint(SWT.DEFAULT, SWT.DEFAULT).grab(true, false).applyTo(load);
		dftControl = barcode;
		load.addListener(SWT.Selection, li -> {
			// Without a held row the user can search for one; a cancelled dialog leaves cycleRow
			// null, and the next check stops.
			if (cycleRow == null) {
				CycleFindDialog dialog = new CycleFindDialog(barcode.getShell(), itemService);
				if (dialog.open() == CycleFindDialog.OK) {
					cycleRow = dialog.getCycleRow();
				}
			}
			if (cycleRow == null) {
				MessageDialog.openError(barcode.getShell(), "Attenzione", "Indicare il barcode del ciclo da stampare");
				return;
			}
			MachineTool tool = cycleRow.getTool();
			// A row with no tool needs one picked from the approval service's tools; cancelling
			// aborts the print, and the pick is not stored on the row, so the next print asks
			// again.
			if (cycleRow.getTool() == null) {
				ToolDialog dialog = new ToolDialog(barcode.getShell(), approvalService.getTools());
				if (dialog.open() != ToolDialog.OK)
					return;
				tool = dialog.getTool();
			}
			// The anonymous class below can only capture an effectively final local, hence this
			// copy of tool.
			final MachineTool fTool = tool;
			PrintParameterSheetHandler print = new PrintParameterSheetHandler();
			// Adapter for the print handler: there is no production job or time limit here, so
			// getSource and getLimit return null, and getCycle reads the field when the handler
			// calls it.
			print.execute(new IProdListable() {
				@Override
				public MachineTool getTool() {
					return fTool;
				}

				@Override
				public ToolProdJob getSource() {
					return null;
				}

				@Override
				public LocalDateTime getLimit() {
					return null;
				}

				@Override
				public CycleCRow getCycle() {
					return cycleRow;
				}
				
			}, barcode.getShell(), machineService);
		});
	}

	@Focus
	public void setFocus() {
		// Skips the call if focus is requested before the body has been built.
		if (dftControl != null)
			dftControl.setFocus();
	}
}
