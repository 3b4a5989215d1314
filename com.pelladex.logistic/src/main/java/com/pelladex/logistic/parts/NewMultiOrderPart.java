/*
 * Builds a view where the user picks a cutoff date and an optional item filter, loads matching
 * account tokens from the order service into a checkbox table, and then opens one new order part
 * for each checked row. buildHead creates the controls and wires their listeners, and buildBody
 * creates the four-column table that those listeners fill and read. restoreLayout then applies the
 * column order and widths that storeState saved in the part's preference node. The table viewer is
 * the shared state: the load button sets its input, and the select-all box and the build button
 * read it.
 */
package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.trans.AccountToken;
import com.pelladex.videosupport.APart;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class NewMultiOrderPart extends APart {
	/**
	 * The date picker, assigned in buildHead; onFocus gives it focus and the listeners take from
	 * it the shell passed to showErrMsg, so both depend on postConstruct having run.
	 */
	private Control dftw;
	@Inject
	IOrderService orderService;

	@Inject
	EPartService partService;

	private CheckboxTableViewer ordersView;

	/**
	 * With two grouping separators DecimalFormat uses the last interval, so digits are grouped by
	 * five: account code 1234567 is shown as 12,34567, using the default locale's separator.
	 */
	private NumberFormat accountFormat = new DecimalFormat("###,#####");

	@PostConstruct
	public void postConstruct(Composite parent,
			@Optional @Preference(nodePath = "com.pelladex.logistic.newmultiorder.part", value = "colOrder") String colOrder,
			@Optional @Preference(nodePath = "com.pelladex.logistic.newmultiorder.part", value = "colWidth") String colWidth) {
		parent.setLayout(new GridLayout(1, false));
		buildHead(parent);
		buildBody(parent);
		// Runs last because it reads the columns created by buildBody; both strings are null when
		// nothing was saved, since the preferences are optional.
		restoreLayout(colOrder, colWidth);
	}

	/**
	 * Costruisce la tabella con l'elenco degli ordini. Le righe sono selezionabili,
	 * in modo da poter aprire in contemporanea una serie di ordini.
	 * 
	 * La prima colonna è il numero di conto, le altre sono: nome azienda, codice
	 * indirizzo di spedizione, nome azienda di spedizione
	 * 
	 * @param p composite padre
	 */
	private void buildBody(Composite p) {
		Composite parent = new Composite(p, SWT.BORDER);
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		parent.setLayout(new FillLayout());
		// SWT.CHECK gives each row the check box that getCheckedElements reads in the build
		// listener; the array content provider accepts the List the load button sets as input.
		ordersView = new CheckboxTableViewer(new Table(parent, SWT.CHECK | SWT.FULL_SELECTION));

		ordersView.getTable().setHeaderVisible(true);
		ordersView.getTable().setLinesVisible(true);
		ordersView.setContentProvider(ArrayContentProvider.getInstance());
		buildColumns();
		buildEvents();
	}

	private void buildEvents() {

	}

	private void buildColumns() {
		TableViewerColumn tvc = new TableViewerColumn(ordersView, SWT.NONE);
		TableColumn tc = tvc.getColumn();
		tc.setText("Cliente");
		tc.setWidth(125);
		tc.setResizable(true);
		tc.setMoveable(true);
		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof AccountToken at) {
					return accountFormat.format(at.getAccount().getCode());
				}
				return "";
			}

			@Override
			public Color getBackground(Object element) {
				AccountToken at = (AccountToken) element;
				// Rows whose token reports isActLists are green in this first column only; other
				// rows keep the default background.
				if (at.isActLists()) {
					return Display.getCurrent().getSystemColor(SWT.COLOR_GREEN);
				} else {
					return super.getBackground(element);
				}
			}

		});

		tvc = new TableViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.setText("Ragione sociale");
		tc.setWidth(350);
		tc.setResizable(true);
		tc.setMoveable(true);

		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof AccountToken at) {
					return at.getAccount().getCompanyName();
				}
				return "";
			}

		});

		tvc = new TableViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.setText("Ind.Sped.");
		tc.setWidth(70);
		tc.setResizable(true);
		tc.setMoveable(true);

		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof AccountToken at) {
					// A token with no shipping address shows three dashes here, while the shipping
					// company column stays blank.
					if (at.getAddress() != null) {
						return at.getAddress().getKey().getCode();
					}
					return "---";
				}
				return "";
			}

		});

		tvc = new TableViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.setText("Rag.Soc. Sped.");
		tc.setWidth(350);
		tc.setResizable(true);
		tc.setMoveable(true);

		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof AccountToken at) {
					if (at.getAddress() != null) {
						return at.getAddress().getCompanyName();
					}
				}
				return "";
			}
		});
	}

	/**
	 * Composite nella parte superiore della finestra.
	 * 
	 * data di riferimento: sono inclusi gli ordini fino alla data scelta nel
	 * calendario.
	 * 
	 * filtro per articolo: permette di caricare solo i clienti che hanno un certo
	 * articolo.
	 */
	private Composite buildHead(Composite p) {
		Composite parent = new Composite(p, SWT.NONE);
		// Seven grid columns put the seven controls below on one row: label, date, label, text,
		// load button, select-all box, build button.
		parent.setLayout(new GridLayout(7, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		Label dateLabel = new Label(parent, SWT.NONE);
		dateLabel.setText("Data sino a cui includere gli ordini");
		DateTime timeLimit = new DateTime(parent, SWT.DATE | SWT.DROP_DOWN);
		dftw = timeLimit;

		Label filterLabel = new Label(parent, SWT.NONE);
		filterLabel.setText("Solo ordini con articolo");
		Text filterItem = new Text(parent, SWT.BORDER);
		// The item code is capped at 15 characters and passed to getActiveAccounts as typed, even
		// when empty.
		filterItem.setTextLimit(15);
		GridData gd = new GridData();
		gd.widthHint = 150;
		filterItem.setLayoutData(gd);

		Button loadData = new Button(parent, SWT.PUSH);
		loadData.setText("Carica i dati");
		GridDataFactory.fillDefaults().span(1, 1).align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(loadData);

		// make button select all orders listed
		Button selectAll = new Button(parent, SWT.CHECK);
		selectAll.setText("Seleziona tutto");

		Button build = new Button(parent, SWT.PUSH);
		build.setText("Crea le liste");
		build.setToolTipText("Genera le liste per i clienti selezionati");
		GridDataFactory.fillDefaults().span(1, 1).align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(build);
		// Stays disabled until a load returns at least one token; every load resets it, so an
		// empty result disables it again.
		build.setEnabled(false);
		loadData.addListener(SWT.Selection, l -> {
			try {
				setBusy();
				// SWT's getMonth returns 0 for January, hence the +1 to reach LocalDate's 1-based
				// months.
				LocalDate cal = LocalDate.of(timeLimit.getYear(), timeLimit.getMonth() + 1, timeLimit.getDay());
				List<AccountToken> tokens = orderService.getActiveAccounts(cal, filterItem.getText());
				build.setEnabled(!tokens.isEmpty());
				ordersView.setInput(tokens);
			} catch (Exception e) {
				// Any exception from the service or the date conversion is shown to the user, and
				// finally returns to idle whatever happened.
				showErrMsg(e, dftw.getShell());
			} finally {
				setIdle();
			}
		});
		selectAll.addListener(SWT.Selection, l -> {
			try {
				setBusy();
				@SuppressWarnings("unchecked")
				List<AccountToken> tokens = (List<AccountToken>) ordersView.getInput();
				// Applies the box's new state to each loaded token, so unticking it clears every
				// check mark.
				for (AccountToken t : tokens) {
					ordersView.setChecked(t, selectAll.getSelection());
				}
			} catch (Exception e) {
				showErrMsg(e, dftw.getShell());
			} finally {
				setIdle();
			}
		});

		build.addListener(SWT.Selection, l -> {
			try {
				setBusy();
				// The date is read again at click time, so if the picker was changed after
				// loading, the new parts get the changed date, not the one used for the load.
				LocalDate cal = LocalDate.of(timeLimit.getYear(), timeLimit.getMonth() + 1, timeLimit.getDay());
				// One new part is created and activated for each checked token; with nothing
				// checked the loop does nothing.
				for (Object o : ordersView.getCheckedElements()) {
					MPart part = partService.createPart("com.pelladex.logistic.neworder.part");
					// Date and token are stored in transient data under the keys date and account
					// before showPart, so they are in place when the new part is shown.
					part.getTransientData().put("date", cal);
					part.getTransientData().put("account", o);
					partService.showPart(part, EPartService.PartState.ACTIVATE);
				}
			} catch (Exception e) {
				showErrMsg(e, dftw.getShell());
			} finally {
				setIdle();
			}
		});
		return parent;
	}

	@Focus
	public void onFocus() {
		dftw.setFocus();
	}

	/*
	 * ripristina ordine e larghezza delle colonne in base a quanto salvato
	 */
	private void restoreLayout(String colOrder, String colWidth) {
		if (colOrder != null) {
			// setColumnOrder needs exactly one index per column, so the saved string must list all
			// four indices, for example [1, 0, 2, 3].
			ordersView.getTable().setColumnOrder(fromString(colOrder));
		}
		if (colWidth != null) {
			// Widths are matched to columns by creation index, not display order, the same order
			// storeState writes them in; surplus values on either side are ignored.
			int[] widths = fromString(colWidth);
			TableColumn[] cols = ordersView.getTable().getColumns();
			for (int i = 0; i < widths.length && i < cols.length; i++) {
				cols[i].setWidth(widths[i]);
			}
		}
	}

	private int[] fromString(String colOrder) {
		// Reverses Arrays.toString: "[0, 2, 1, 3]" loses its brackets, is split on commas, and
		// each part is trimmed and parsed; an empty or non-numeric entry throws
		// NumberFormatException out of postConstruct.
		String[] data = colOrder.replace("[", "").replace("]", "").split(",");
		int[] result = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = Integer.parseInt(data[i].trim());
		}
		return result;
	}

	@PersistState
	public void storeState(@Preference(nodePath = "com.pelladex.logistic.newmultiorder.part") IEclipsePreferences prefs) {
		// ordersView is null only if the part was never built; in that case the saved layout is
		// removed rather than written.
		if (ordersView != null) {
			int[] colOrder = ordersView.getTable().getColumnOrder();
			prefs.put("colOrder", Arrays.toString(colOrder));
			// Widths are collected in creation order through getColumns, matching the order
			// restoreLayout applies them in.
			prefs.put("colWidth", Arrays.toString(Arrays.asList(ordersView.getTable().getColumns()).stream()
					.map(c -> c.getWidth()).collect(Collectors.toList()).toArray(new Integer[0])));
		} else {
			prefs.remove("colOrder");
			prefs.remove("colWidth");
		}
		try {
			// Flushing writes the node to its backing store; a failure is only printed, so the
			// layout just goes unsaved.
			prefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
}
