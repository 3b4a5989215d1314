package com.pelladex.logistic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Answers the message dialogs opened on the harness' display as a user would: each one's title
 * and message are recorded, then the button with the given text is pressed.
 */
public final class Dialogs {

	/** "title: message" of each dialog answered, in order */
	public final List<String> seen = new ArrayList<>();
	private final PartHarness h;
	private String answer;
	/** the one answering; one made earlier on the same display stops */
	private static Dialogs current;

	public Dialogs(PartHarness h, String answer) {
		this.h = h;
		this.answer = answer;
		current = this;
		poll();
	}

	public void answer(String button) {
		answer = button;
	}

	private void poll() {
		h.display.timerExec(50, () -> {
			if (current != this)
				return;
			for (Shell s : h.display.getShells()) {
				// only the dialogs of its own test (their parent is its harness shell)
				if (s.getParent() == h.shell && s.isVisible()) {
					StringBuilder text = new StringBuilder(s.getText()).append(':');
					Button[] button = new Button[1];
					walk(s, text, button);
					seen.add(text.toString());
					if (button[0] != null)
						button[0].notifyListeners(SWT.Selection, new Event());
				}
			}
			poll();
		});
	}

	private void walk(Composite c, StringBuilder text, Button[] button) {
		for (Control child : c.getChildren()) {
			if (child instanceof Label l && !l.getText().isEmpty())
				text.append(' ').append(l.getText());
			if (child instanceof Button b && answer.equals(b.getText()))
				button[0] = b;
			if (child instanceof Composite cc)
				walk(cc, text, button);
		}
	}

	/** Runs the UI events until a dialog was answered or ten seconds passed. */
	public void await() {
		long end = System.currentTimeMillis() + 10000;
		while (seen.isEmpty() && System.currentTimeMillis() < end)
			if (!h.display.readAndDispatch())
				h.display.sleep();
	}
}
