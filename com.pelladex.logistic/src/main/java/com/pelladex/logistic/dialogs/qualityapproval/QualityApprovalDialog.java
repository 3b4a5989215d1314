/*
 * Shows a resizable dialog with the quality approval results for a tool and cycle: a header with
 * date, user and status taken from the first result, then a table with one row per result. The
 * results are fetched once in the constructor; createDialogArea builds the header and then calls
 * buildDataTable, which wraps each result in QualityApprovalData. Each modified row reaches the
 * model listener, which saves its wrapped result through the machine service right away.
 */
package com.pelladex.logistic.dialogs.qualityapproval;

import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.ToolProdQualityResult;
import com.pelladex.machine.services.IMachineService;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class QualityApprovalDialog extends TitleAreaDialog {

	/**
	 * May be null or empty; either case leaves the header values blank and gives the table no
	 * rows.
	 */
	List<ToolProdQualityResult> results;
	DateTimeFormatter dateFormatter;
	private final IMachineService machineService;
	
	public QualityApprovalDialog(Shell parentShell, IMachineService machineService, MachineTool tool, CycleCRow cycle) {
		super(parentShell);
		// Short localized style for both the date and the time parts.
		dateFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT, FormatStyle.SHORT);
		// Loaded only here, so results saved after the dialog is built are not reloaded into it.
		results = machineService.getLastToolProdQualityResult(tool, cycle);
		this.machineService = machineService;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		ToolProdQualityResult res = null;
		// The header shows only the first element; which result that is depends on the order the
		// service returns.
		if(results != null && !results.isEmpty()) res = results.get(0);
		Composite container = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(container, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Six columns hold three label/value pairs on one row; value labels are created even
		// without a result so the grid stays aligned.
		c.setLayout(new GridLayout(6, false));
		Label l = new Label(c, SWT.NONE);
		l.setText("Data approvazione");
		l = new Label(c, SWT.NONE);
		if(res != null) l.setText(res.getMovDate().format(dateFormatter));
		l = new Label(c, SWT.NONE);
		l.setText("Utente qualità");
		l = new Label(c, SWT.NONE);
		if(res != null) l.setText(res.getMovUser().getUserName());
		l = new Label(c, SWT.NONE);
		l.setText("Stato");
		l = new Label(c, SWT.NONE);
		if(res != null) l.setText(res.getStatus().toString());
		buildDataTable(container);
		return container;
	}

	private void buildDataTable(Composite parent) {
        Composite tableArea = new Composite(parent, SWT.NONE);
        GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
        // The height hint gives the table about 300 pixels as its preferred height.
        gd.heightHint=300;
        TableColumnLayout tl = new TableColumnLayout();
        tableArea.setLayout(tl);
        // TableColumnLayout sizes the columns of the table inside tableArea, which is why the
        // table gets its own composite instead of sharing the container.
        TableViewer data = new TableViewer(tableArea, (SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL));
        data.getTable().setHeaderVisible(true);
        data.getTable().setLinesVisible(true);
        
        data.setContentProvider(ArrayContentProvider.getInstance());
        // Receives the row model the table builder reports as modified and saves its wrapped
        // result at once, so each change is stored on its own.
        IModelModifyListener ml = new IModelModifyListener() {
			
			@Override
			public void modelUpdate(Object model) {
				machineService.save(((QualityApprovalData)model).getSource());
				
			}
		}; 
        try {
			// Builds the columns from the annotations on QualityApprovalData; on failure the
			// message goes to the title area and the table is left without input.
			ATableBuilder.get(data, null, ml, QualityApprovalData.class, null).init();
      
        } catch (Exception e) {
			setErrorMessage(e.getMessage());
			return;
		}
        // Input is set only after the columns exist; a null result list leaves the table empty.
        if(results != null) data.setInput(results.stream().map(QualityApprovalData::new).collect(Collectors.toList()));
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Risultato approvazione qualità");
		
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

}
