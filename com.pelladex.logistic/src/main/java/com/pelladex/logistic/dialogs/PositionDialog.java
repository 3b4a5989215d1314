/*
 * Lets the user pick a Position from a filterable table and shows the matching control quotes as
 * PositionQuote rows in a second table below it. The quotes are fixed when a non-null list is
 * passed to the constructor. Otherwise, when inprod is set, they are reloaded on each selection:
 * the code follows position to MachineTool, then to tool pool data, then to cycle, product and
 * version. buildQuotes wraps the quotes, attaches matching InstrumentControlQuote entries, flags
 * rows related to the instrument and gathers othPqs. On OK the flagged sources, plus othPqs when
 * loadOth is set, are collected for getJoinedQuotes.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentControlQuote;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.Position;
import com.pelladex.logistic.dialogs.acc.PositionQuote;
import com.pelladex.videosupport.ATableBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PositionDialog extends TitleAreaDialog {

	private Position position;
	private final Instrument instrument;
	private final List<Position> positions;
	protected List<AControlQuote> quotes;
	protected List<InstrumentControlQuote> instQuotes;
	private List<PositionQuote> pqs;
	private List<AControlQuote> othPqs;
	private List<AControlQuote> joinedQuotes;
	/**
	 * This is set once from whether quotes were supplied; when true, selecting a position never
	 * reloads quotes.
	 */
	private final boolean fixedQuotes;
	private final boolean inprod;
	private Composite quoteArea;
	private Composite container;
	private final IItemService itemService;
	private final IInstrumentService instrService;
	private final IMachineLogisticService machineService;
	private MachineTool tool;
	private boolean loadOth;

	public PositionDialog(Shell parentShell, List<Position> positions, List<AControlQuote> quotes,
			List<InstrumentControlQuote> instQuotes, Instrument instrument, boolean inprod, IItemService itemService,
			IMachineLogisticService machineService, IInstrumentService instrService, MachineTool tool,
			boolean loadOth) {
		super(parentShell);
		this.positions = positions;
		this.quotes = quotes;
		this.instQuotes = instQuotes;
		this.instrument = instrument;
		this.loadOth = loadOth;
		this.fixedQuotes = this.quotes != null;
		this.inprod = inprod;
		this.itemService = itemService;
		this.machineService = machineService;
		this.instrService = instrService;
		this.tool = tool;
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		var area = (Composite) super.createDialogArea(parent);
		container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		var layout = new GridLayout(1, false);
		container.setLayout(layout);
		buildBody(container);
		// Preselecting a lone position in buildBody may already have built the quote area through
		// loadQuotes; this check avoids building a second quote table.
		if (quoteArea == null)
			buildQuotes(container);
		return container;
	}

	private void buildBody(Composite container) {
		var filterText = new Text(container, SWT.BORDER | SWT.SEARCH);
		filterText.setMessage("Indicare il testo da cercare");
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		var tableArea = new Composite(container, SWT.NONE);
		GridData gd = null;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		gd.heightHint = 300;
		var tl = new TableColumnLayout();
		tableArea.setLayout(tl);
		var toolViewer = new TableViewer(tableArea,
				SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		toolViewer.getTable().setHeaderVisible(true);
		toolViewer.getTable().setLinesVisible(true);
		toolViewer.setContentProvider(ArrayContentProvider.getInstance());
		try {
			// The builder receives the filter field's text through a supplier. If init throws, the
			// error is shown and the remaining setup is skipped, so the table gets no input and no
			// position can be chosen.
			ATableBuilder.get(toolViewer, () -> filterText.getText(), null, Position.class, null).init();
		} catch (Exception e) {
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		// After each key the rows are refreshed. A single remaining row is selected automatically,
		// which also starts quote loading; several rows clear the selection. With no rows this
		// code leaves the selection alone.
		filterText.addListener(SWT.KeyUp, e -> {
			toolViewer.refresh();
			if (toolViewer.getTable().getItemCount() == 1) {
				toolViewer.setSelection(new StructuredSelection(toolViewer.getElementAt(0)));
			} else if (toolViewer.getTable().getItemCount() > 1) {
				toolViewer.setSelection(new StructuredSelection());
			}
		});
		toolViewer.setInput(positions);
		// The listener is registered before the single-position preselection below, so that
		// preselection also sets position and loads quotes.
		toolViewer.addSelectionChangedListener(l -> {
			position = (Position) l.getStructuredSelection().getFirstElement();
			if (!fixedQuotes && this.inprod && position != null) {
				loadQuotes();
			}
		});
		if (positions.size() == 1)
			toolViewer.setSelection(new StructuredSelection(positions.get(0)));
	}

	/**
	 * Clears the quote state and disposes any old quote table first, so a position with no tool or
	 * no tool pool data ends with no quotes and a null tool. The new quotes must be pertinent to
	 * the tool and have a non-null instrument family equal to the instrument's family. Laying out
	 * and packing after both removal and rebuild lets the shell resize to the new content.
	 */
	private void loadQuotes() {
		this.quotes = null;
		this.pqs = null;
		this.othPqs = null;
		this.tool = null;
		if (quoteArea != null)
			quoteArea.dispose();
		getShell().layout(true);
		getShell().pack(true);
		if ((this.tool = this.itemService.getToolByPosition(position)) == null)
			return;
		var tpd = this.machineService.getToolPoolData(this.tool);
		if (tpd == null)
			return;
		var version = this.itemService.getVersion(tpd.getCycle().getProduct(), tpd.getCycle());
		this.quotes = this.itemService
				.getControlQuotes(tpd.getCycle().getProduct(), tpd.getCycle().getTask(), this.tool,
						tpd.isQualityGate(), version)
				.stream().filter(q -> q.isPertinent(this.tool)).filter(q -> q.getInstrFamily() != null)
				.filter(q -> q.getInstrFamily().equals(this.instrument.getFamily())).collect(Collectors.toList());
		this.instQuotes = this.instrService.getInstrumentQuotes(this.tool);
		buildQuotes(container);
		getShell().layout(true);
		getShell().pack(true);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Selezione ubicazione");
	};

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		if (position == null) {
			setErrorMessage("Occorre selezionare l'ubicazione");
			return;
		}
		// Only rows whose join flag is set add their source quote. joinedQuotes stays null when
		// nothing is collected.
		if (pqs != null)
			for (var pq : pqs)
				if (pq.isJoin()) {
					if (this.joinedQuotes == null)
						this.joinedQuotes = new ArrayList<>();
					this.joinedQuotes.add(pq.getSource());
				}
		if (othPqs != null && loadOth) {
			for (var pq : othPqs) {
				if (this.joinedQuotes == null)
					this.joinedQuotes = new ArrayList<>();
				this.joinedQuotes.add(pq);
			}
		}
		super.okPressed();
	}

	public Position getPosition() {
		return position;
	}

	/**
	 * Does nothing for null or empty quotes. A quote of this.instrument goes into othPqs when it
	 * is not already a source in the table and matches a row's source in item and task; it is
	 * added once for every matching row. Instrument quotes whose control quote equals a row's
	 * source are attached to that row.
	 */
	private void buildQuotes(Composite container) {
		if (this.quotes == null || this.quotes.size() == 0)
			return;
		quoteArea = new Composite(container, SWT.NONE);
		GridData gd = null;
		quoteArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		gd.heightHint = 200;
		var tl = new TableColumnLayout();
		quoteArea.setLayout(tl);
		var toolViewer = new TableViewer(quoteArea,
				SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		toolViewer.getTable().setHeaderVisible(true);
		toolViewer.getTable().setLinesVisible(true);
		toolViewer.setContentProvider(ArrayContentProvider.getInstance());
		try {
			ATableBuilder.get(toolViewer, null, null, PositionQuote.class, null).init();
		} catch (Exception e) {
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		this.pqs = this.quotes.stream().map(PositionQuote::new).collect(Collectors.toList());
		var oth = this.instrService.getInstrumentQuotes(this.instrument);
		this.othPqs = new ArrayList<>();
		for (var pq : this.pqs) {
			for (var inst : oth) {
				if (inst.getControlQuote() != null) {
					if (!this.pqs.stream().map(p -> p.getSource()).filter(p -> p != null)
							.anyMatch(c -> inst.getControlQuote().equals(c)))
						if (inst.getControlQuote().getItem().equals(pq.getSource().getItem())
								&& inst.getControlQuote().getTask().equals(pq.getSource().getTask()))
							this.othPqs.add(inst.getControlQuote());
				}
			}
			for (var inst : this.instQuotes) {
				if (inst.getControlQuote() != null) {
					if (inst.getControlQuote().equals(pq.getSource())) {
						pq.addInstrument(inst);
					}
				}
			}
		}
		// Each row starts joined exactly when PositionQuote reports it as related to this
		// instrument.
		pqs.forEach(f -> f.setJoin(f.isInstrumentRelated(this.instrument)));
		toolViewer.setInput(this.pqs);
	}

	public List<AControlQuote> getJoinedQuotes() {
		if (this.joinedQuotes == null)
			return null;
		// Duplicates, including those from othPqs, are removed through a set using AControlQuote
		// equality, so the returned order need not match the collection order. Returns null, not
		// an empty list, when nothing was joined.
		return this.joinedQuotes.stream().collect(Collectors.toSet()).stream().collect(Collectors.toList());
	}

	/**
	 * Returns null after loadQuotes found no tool for the selected position; otherwise returns the
	 * constructor value or the loaded tool.
	 */
	public MachineTool getTool() {
		return tool;
	}
}
