/*
 * Modal dialog for writing a message to one user picked from a given list of names. The dialog
 * area holds a two-column grid with a read-only recipient combo and a multi-line text. Pressing OK
 * checks both fields and, only when both are filled, sends the message through the message service
 * and then closes.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IMessageService;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.widgets.LabelFactory;
import org.eclipse.jface.widgets.TextFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddMessageDialog extends TitleAreaDialog {
	/**
	 * Recipient names are shown as they are by the plain LabelProvider, which uses toString.
	 */
	private final List<String> users;
	private final IMessageService messageService;
	private ComboViewer user;
	private Text message;
	
	public AddMessageDialog(Shell parentShell, final List<String> users, final IMessageService messageService) {
		super(parentShell);
		this.users = users;
		this.messageService = messageService;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		final Composite container = new Composite(area, SWT.NULL);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);
		buildBody(container);
		return container;
		
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Creazione nuovo messaggio");
	}

	private void buildBody(Composite container) {
		LabelFactory.newLabel(SWT.NONE).text("Destinatario").create(container);
		user = new ComboViewer(container, SWT.READ_ONLY);
		user.setContentProvider(ArrayContentProvider.getInstance());
		user.setLabelProvider(new LabelProvider());
		user.setInput(users);
		
		LabelFactory.newLabel(SWT.NONE).text("Messaggio").create(container);
		// The GridData is captured inside the builder chain so that its size hints can be set
		// after the text is created.
		GridData gd = null;
		message = TextFactory.newText(SWT.BORDER | SWT.WRAP | SWT.MULTI | SWT.V_SCROLL)
				.layoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true)).create(container);
		gd.heightHint = 300;
		gd.widthHint = 400;
	}

	protected Point getInitialSize() {
		return new Point(600, 400);
	}

	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// Each failed check shows an error and returns without calling super, so the dialog stays
		// open and keeps the user's input.
		if(user.getSelection() == null || user.getSelection().isEmpty()) {
			setErrorMessage("Selezionare un destinatario");
		} else if(message.getText().isBlank()) {
			setErrorMessage("Inserire un messaggio");
		} else {
			// The recipient is the string form of the first selected element, which for this
			// String list is the name itself. Sending happens before closing, so an exception here
			// leaves the dialog open.
			messageService.sendMessage(user.getStructuredSelection().getFirstElement().toString(), message.getText());
			super.okPressed();
		}
	}
}
