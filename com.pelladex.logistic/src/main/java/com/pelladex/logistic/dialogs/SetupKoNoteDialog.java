/*
 * Asks the user why a setup is rejected, through a free-text note and a checkbox table of quotes
 * that a search field can narrow. createDialogArea lays out the note and a group, and buildTable
 * fills that group with a table of the quotes given to the constructor. okPressed joins the
 * checked quotes and the note into one text, which the caller reads through getAnnotation after
 * the dialog returns. OK is refused while no quote is checked and the note is empty.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.videosupport.ATableBuilder;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class SetupKoNoteDialog extends TitleAreaDialog {
	
	private Text note;
	/**
	 * Rows of the table; used only as the viewer input and not otherwise touched here.
	 */
	private final List<? extends AControlQuote> quotes;
	private CheckboxTableViewer data;
	/**
	 * Built by okPressed; stays null until OK is accepted, so it is null after Cancel.
	 */
	private String annotation;
	
	public SetupKoNoteDialog(Shell parentShell, List<? extends AControlQuote> quotes) {
		super(parentShell);
		this.quotes = quotes;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		
		Composite c = new Composite(container, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(new GridLayout(2, false));
			
		Label l = new Label(c, SWT.NONE);
		l.setText("Annotazioni");
		
		note = new Text(c, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		// Grabs space both ways, so the note area grows when the resizable dialog is enlarged from
		// its 400 by 300 hint.
		GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).hint(new Point(400, 300)).applyTo(note);	

		Group tc = new Group(c, SWT.NONE);
		tc.setText("Quote con problematiche");
		// Spans both columns, so the quote table sits below the label and note at full width.
		tc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		tc.setLayout(new GridLayout(1, false));
		
		buildTable(tc);

		return container;
	}

	private void buildTable(Composite parent) {
		Text filterText = new Text(parent, SWT.BORDER | SWT.SEARCH);
		filterText.setMessage("Indicare il testo da cercare");
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// The builder below receives filterText::getText, and refreshing on every key release
		// redraws the table against the current text. data is assigned further down, but before
		// any key can be pressed.
		filterText.addListener(SWT.KeyUp, event -> data.refresh());
		
		Composite tableArea = new Composite(parent, SWT.NONE);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		TableColumnLayout tl = new TableColumnLayout();
		tableArea.setLayout(tl);
		// Preferred height of 300 pixels for the table area; because it grabs vertical space it
		// can still grow on resize.
		gd.heightHint = 300;
		
		data = new CheckboxTableViewer(new Table(tableArea, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.CHECK | SWT.BORDER | SWT.MULTI) );
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);

		data.setContentProvider(ArrayContentProvider.getInstance());
		try {
			ATableBuilder.get(data, filterText::getText, null, AControlQuote.class, null).init();
		} catch (Exception e) {
			// On failure the error appears in the title area and setInput is skipped, so the table
			// stays empty and OK can only succeed with a note.
			setErrorMessage(e.getMessage());
			return;
		}
		data.setInput(quotes);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Richiesta motivazione rifiuto setup");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
	
	@Override
	protected void okPressed() {

		StringBuilder sb = new StringBuilder();
		// Checked rows come back as Object, hence the cast; the header line is written only before
		// the first checked quote.
		for (Object element : data.getCheckedElements()) {
			AControlQuote quote = (AControlQuote)element;
			if(sb.isEmpty()) {
				sb.append("Quote con problematiche:\n");				
			}
			sb.append("Pallinatura: ");
			// Example: two checked quotes with values 12 and 15 and the note "x" give "Quote con
			// problematiche:\nPallinatura: 12\nPallinatura: 15\nNote:\nx".
			sb.append(quote.getBallunedDrawing().toPlainString() + "\n");
		}
		
		// A note made only of spaces still counts as text here.
		if (!note.getText().isEmpty()) {
			sb.append("Note:\n");
			sb.append(note.getText());			
		}
		
		// Empty means no quote is checked and no note is typed; the dialog stays open showing the
		// message.
		if (sb.isEmpty()) {
			setErrorMessage("Occorre indicare le quote oppure una annotazione");
			return;
		}
		
		annotation = sb.toString();

		super.okPressed();
	}

	public String getAnnotation() {
		return annotation;
	}
}
