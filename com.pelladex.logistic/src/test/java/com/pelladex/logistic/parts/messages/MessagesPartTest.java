/*
 * Drives the message dialog and then the messages part over one seeded database. The dialog's OK
 * is pressed three times: with the form empty, with only a recipient, and with a message as well.
 * Each time the test checks the error text or the stored row. The part is then built by the
 * harness and must show exactly one card for that message. A status change made through the part
 * must touch only the recipient's side of the row.
 */
package com.pelladex.logistic.parts.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftMessageService;
import com.pelladex.logistic.data.model.MessageStatus;
import com.pelladex.logistic.dialogs.AddMessageDialog;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class MessagesPartTest {

	@Test
	void aMessageWrittenInTheDialogIsShownInThePartAndMarkedRead() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		var messages = StandInDb.wire(new DftMessageService(), db, new StandInDb.Events(), env);
		PartHarness h = new PartHarness(db, env, messages);

		AddMessageDialog dialog = new AddMessageDialog(h.shell, env.getUsers(), messages);
		// With blocking off, open() returns at once, so the test can find and drive the dialog's
		// widgets on its own thread.
		dialog.setBlockOnOpen(false);
		dialog.open();
		List<Control> controls = TestUi.all(dialog.getShell(), Control.class);
		Button ok = (Button) controls.stream().filter(c -> c instanceof Button b && b.getText().equals("OK")).findFirst().get();
		// OK is pressed by firing Selection on it directly; the dialog stays open and reports its
		// first missing field through getErrorMessage.
		ok.notifyListeners(SWT.Selection, null);
		assertEquals("Selezionare un destinatario", dialog.getErrorMessage());
		Combo user = (Combo) controls.stream().filter(Combo.class::isInstance).findFirst().get();
		// The chosen recipient is the same user the count below expects as sender, so the message
		// is both sent and received by one user.
		user.select(user.indexOf("POSTGRES"));
		ok.notifyListeners(SWT.Selection, null);
		assertEquals("Inserire un messaggio", dialog.getErrorMessage());
		((Text) controls.stream().filter(c -> c instanceof Text && (c.getStyle() & SWT.READ_ONLY) == 0).findFirst().get()).setText("Controllare la scheda V10");
		ok.notifyListeners(SWT.Selection, null);
		assertEquals(1, StandInDb.count("select count(*) from jmess00f where sender = 'POSTGRES' and recipient = 'POSTGRES'"));

		MessagesPart part = h.make(MessagesPart.class);
		// The wait and the flush give the part's loading time to reach the shell before the cards
		// are counted.
		Thread.sleep(300);
		h.flush();
		List<MessageGui> cards = TestUi.all(h.shell, Control.class).stream().filter(MessageGui.class::isInstance).map(MessageGui.class::cast).toList();
		assertEquals(1, cards.size());
		// Only the recipient side turns READ: the count expects recipientstatus READ while
		// senderstatus is still NEW.
		part.updateStatus(messages.getMessages().get(0), MessageStatus.READ, false, true);
		assertEquals(1, StandInDb.count("select count(*) from jmess00f where recipientstatus = 'READ' and senderstatus = 'NEW'"));
	}
}
