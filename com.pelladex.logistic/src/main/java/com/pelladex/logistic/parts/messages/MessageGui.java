/*
 * Shows one UserMessage as a bordered row of chips above a read-only wrapped text. The chips are
 * sender, recipient, send date, recipient status and a remove button. Whether the connected user
 * sent or received the message decides what the widget allows. Only the recipient gets a status
 * toggle that switches between read and new, and remove deletes on whichever sides the user
 * belongs to. Every change goes out through IMessageProvider, and the widget repaints only when
 * updateContent is called with a message.
 */
package com.pelladex.logistic.parts.messages;

import com.pelladex.logistic.data.model.MessageStatus;
import com.pelladex.logistic.data.model.UserMessage;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.nebula.widgets.chips.Chips;
import org.eclipse.nebula.widgets.opal.commons.SWTGraphicUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class MessageGui extends Composite {

	private UserMessage	userMessage;
	private final IMessageProvider messageProvider;
	private Text	messageLabel;
	private Chips	from;
	private Chips	to;
	private Chips	date;
	private Chips	status;
	private Chips	remove;
	/**
	 * Status chip backgrounds for the NEW and READ recipient states.
	 */
	private Color	newMsg	= SWTGraphicUtil.getColorSafely(0x03, 0x78, 0xd5);
	private Color	readMsg	= SWTGraphicUtil.getColorSafely(0xd7, 0xdd, 0xe0);

	public MessageGui(final UserMessage message, final Composite parent, final int style,
			final IMessageProvider messageProvider) {
		super(parent, style | SWT.BORDER);
		this.messageProvider = messageProvider;
		userMessage = message;
		buildContent();
	}

	private void buildContent() {
		// Comparison ignores case. Both flags are fixed when the widget is built, so updateContent
		// never changes the toggle style or the listeners.
		final boolean toMe = userMessage.getRecipient().equalsIgnoreCase(messageProvider.getConnectedUser());
		final boolean fromMe = userMessage.getSender().equalsIgnoreCase(messageProvider.getConnectedUser());

		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Five columns put the five chips on one row, and the message text below spans all five.
		setLayout(new GridLayout(5, false));
		from = new Chips(this, SWT.NONE);
		from.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		from.setChipsBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		to = new Chips(this, SWT.NONE);
		to.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		to.setChipsBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		date = new Chips(this, SWT.NONE);
		date.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		date.setChipsBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		// Only the recipient gets a toggle chip, so for everyone else the status chip is display
		// only.
		status = new Chips(this, toMe ? SWT.TOGGLE : SWT.NONE);
		status.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_BLACK));
		status.setHoverForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		remove = new Chips(this, SWT.CLOSE);
		status.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_BLACK));
		remove.setChipsBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		remove.setHoverForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		remove.setText("Rimuovi");
		remove.addListener(SWT.Selection, event -> {
				// The extra warning appears only when the user sent the message but is not its
				// recipient. For a message sent to oneself both flags are true, so both sides are
				// marked deleted.
				if (MessageDialog.openConfirm(getShell(), "Conferma", "Sei sicuro di voler eliminare il messaggio?"
						+ ((fromMe && !toMe) ? "\nN.B.Il messaggio non viene eliminato per il destinatiario" : ""))) {
					messageProvider.updateStatus(userMessage, MessageStatus.DELETED, fromMe, toMe);
				}
		});
		if (toMe) {
			// Selected means READ, unselected means NEW, and only the recipient side is changed.
			status.addListener(SWT.Selection, event ->
				messageProvider.updateStatus(userMessage,
						status.getSelection() ? MessageStatus.READ : MessageStatus.NEW, false, true));
		}
		messageLabel = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		GridData gd = null;
		messageLabel.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true,5,1));
		// Keeps the text area at least 40 pixels tall even for a one-line message.
		gd.minimumHeight = 40;
		loadContent();
	}

	private void loadContent() {
		messageLabel.setText(userMessage.getMessage());
		from.setText("Da: " + userMessage.getSender());
		to.setText("A: " + userMessage.getRecipient());
		date.setText("Data invio: " + userMessage.getSenderDate().format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)));
		// Always shows the recipient's status, also in the sender's view. Any other value leaves
		// the previous text and colour in place.
		switch (userMessage.getRecipientStatus()) {
			case NEW -> {
				status.setText("Stato: Nuovo");
				status.setChipsBackground(newMsg);
			}
			case READ -> {
				status.setText("Stato: Letto");
				status.setChipsBackground(readMsg);
			}
			case DELETED -> {
				status.setText("Stato: Cancellato");
				status.setChipsBackground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
			}
			default -> {

			}
		}
		// Re-lays out the chip because the length of its text may have changed.
		status.layout(true);
	}

	public void updateContent(final UserMessage userMessage) {
		// Later clicks act on this new instance, because the listeners read the field rather than
		// a captured message.
		this.userMessage = userMessage;
		loadContent();
	}

}
