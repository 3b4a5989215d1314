// Stand-in for the maker's machine-monitoring library (ProdSheetDialog): written from its callers in this project.
package com.pelladex.machine.dialogs.prodSheet;

import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdJobStop;
import com.pelladex.logistic.data.model.ToolProdStatus;
import com.pelladex.machine.services.IMachineService;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the production sheets of a job's machine and cycle, up to the given limit: the jobs in the
 * upper table and the stops of the selected job in the lower one, with the totals below.
 */
public class ProdSheetDialog extends TitleAreaDialog {

	private final ToolProdJob source;
	private final List<ToolProdJob> sheets;
	private final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT);
	private final NumberFormat numberFormat = new DecimalFormat("#,##0.##");

	/**
	 * The sheets are read once, here: those of the source's machine and cycle that started no later
	 * than the limit (all of them with a null limit). A null source shows no sheets.
	 */
	public ProdSheetDialog(Shell parentShell, IMachineService machineService, ToolProdJob source, LocalDateTime limit) {
		super(parentShell);
		this.source = source;
		this.sheets = source == null ? new ArrayList<>()
				: machineService.getProductionSheets(source).stream()
						.filter(j -> limit == null || j.getStartDate() == null || !j.getStartDate().isAfter(limit))
						.collect(Collectors.toList());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		setTitle("Fogli di produzione");
		if (source != null) {
			setMessage("Macchina " + (source.getTool() != null ? source.getTool().getCode() : "")
					+ (source.getCycle() != null ? "   Ordine " + source.getCycle().getKey()
							+ (source.getCycle().getProduct() != null ? "   Articolo " + source.getCycle().getProduct().getCode() : "")
							: ""));
		}

		SashForm sash = new SashForm(container, SWT.VERTICAL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 450;
		gd.widthHint = 900;
		sash.setLayoutData(gd);

		TableViewer sheetViewer = buildTable(sash);
		column(sheetViewer, "Inizio", 15, ToolProdJob.class, j -> format(j.getStartDate()));
		column(sheetViewer, "Fine", 15, ToolProdJob.class, j -> format(j.getDueDate()));
		column(sheetViewer, "Stato", 12, ToolProdJob.class, j -> j.getStatus() != null ? j.getStatus().toString() : "");
		column(sheetViewer, "Operatore", 15, ToolProdJob.class, j -> j.getMovUser() != null ? j.getMovUser().getUserName() : "");
		column(sheetViewer, "Barcode", 12, ToolProdJob.class, j -> j.getBarcode() != null ? j.getBarcode().getId() : "");
		column(sheetViewer, "Quantità", 10, ToolProdJob.class, j -> j.isUnknownQty() ? "?" : format(j.getQuantity()));
		column(sheetViewer, "Fermi", 6, ToolProdJob.class, j -> Integer.toString(stops(j).size()));
		column(sheetViewer, "Min. fermo", 8, ToolProdJob.class,
				j -> Long.toString(stops(j).stream().mapToLong(ProdSheetDialog::minutes).sum()));

		TableViewer stopViewer = buildTable(sash);
		column(stopViewer, "Inizio fermo", 15, ToolProdJobStop.class, s -> format(s.getStartDate()));
		column(stopViewer, "Fine fermo", 15, ToolProdJobStop.class, s -> format(s.getDueDate()));
		column(stopViewer, "Minuti", 8, ToolProdJobStop.class, s -> Long.toString(minutes(s)));
		column(stopViewer, "Causa", 20, ToolProdJobStop.class, s -> s.getCause() != null ? s.getCause().getDescription() : "");
		column(stopViewer, "Utensili sostituiti", 10, ToolProdJobStop.class,
				s -> Integer.toString(s.getReplacedTools() != null ? s.getReplacedTools().size() : 0));
		column(stopViewer, "Note", 30, ToolProdJobStop.class, s -> s.getNote() != null ? s.getNote() : "");
		sash.setWeights(new int[] { 60, 40 });

		sheetViewer.addSelectionChangedListener(e -> {
			Object o = ((IStructuredSelection) e.getSelection()).getFirstElement();
			stopViewer.setInput(o instanceof ToolProdJob ? stops((ToolProdJob) o) : new ArrayList<>());
		});
		sheetViewer.setInput(sheets);

		// only production jobs count in the produced quantity
		BigDecimal prodQty = sheets.stream().filter(j -> j.getStatus() == ToolProdStatus.PROD && j.getQuantity() != null)
				.map(ToolProdJob::getQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
		long stopMin = sheets.stream().flatMap(j -> stops(j).stream()).mapToLong(ProdSheetDialog::minutes).sum();
		Label totals = new Label(container, SWT.NONE);
		totals.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		totals.setText(String.format("Fogli: %d   Quantità prodotta: %s   Minuti di fermo: %d", sheets.size(),
				format(prodQty), stopMin));

		if (source != null && sheets.contains(source)) {
			sheetViewer.setSelection(new StructuredSelection(sheets.get(sheets.indexOf(source))), true);
		}
		return container;
	}

	private TableViewer buildTable(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new TableColumnLayout());
		TableViewer viewer = new TableViewer(area, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		return viewer;
	}

	private <T> void column(TableViewer viewer, String title, int weight, Class<T> type, Function<T, String> text) {
		TableViewerColumn col = new TableViewerColumn(viewer, SWT.NONE);
		col.getColumn().setText(title);
		((TableColumnLayout) viewer.getTable().getParent().getLayout()).setColumnData(col.getColumn(),
				new ColumnWeightData(weight, true));
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return type.isInstance(element) ? text.apply(type.cast(element)) : "";
			}
		});
	}

	private static List<ToolProdJobStop> stops(ToolProdJob job) {
		return job.getStops() != null ? job.getStops() : new ArrayList<>();
	}

	private static long minutes(ToolProdJobStop stop) {
		if (stop.getStartDate() == null || stop.getDueDate() == null)
			return 0;
		return Duration.between(stop.getStartDate(), stop.getDueDate()).toMinutes();
	}

	private String format(LocalDateTime date) {
		return date != null ? date.format(dateTimeFormatter) : "";
	}

	private String format(BigDecimal value) {
		return value != null ? numberFormat.format(value) : "";
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Fogli di produzione");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
