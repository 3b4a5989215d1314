package com.pelladex.logistic;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * What the jobs' tests need beside PartHarness: an answerer of the modal dialogs a part or handler
 * opens, a part service that records the parts shown, and finding and pressing a part's widgets.
 */
public final class TestUi {

	private TestUi() {
	}

	/**
	 * Answers the modal dialogs (the shells beside the harness's) while a test drives a part or
	 * handler, the newest first: each one's texts are recorded (title, labels, text fields, table
	 * and tree rows) and the button with the next given label pressed; the last label answers every
	 * further dialog. A dialog that stays open after its button (a check failed) is read and
	 * answered again. Closing it stops the answering.
	 */
	public static final class Dialogs implements AutoCloseable {
		/** the texts of each dialog answered, in order */
		public final List<String> seen = new ArrayList<>();
		private final Display display;
		private final Shell main;
		private final Deque<String> labels;
		private boolean closed;

		public Dialogs(PartHarness h, String... labels) {
			this.display = h.display;
			this.main = h.shell;
			this.labels = new ArrayDeque<>(List.of(labels));
			display.timerExec(50, this::answer);
		}

		private void answer() {
			if (closed || display.isDisposed())
				return;
			Shell dialog = null;
			for (Shell s : display.getShells())
				if (!s.isDisposed() && s != main && s.isVisible())
					dialog = s;
			if (dialog != null) {
				StringBuilder texts = new StringBuilder(dialog.getText());
				read(dialog, texts);
				seen.add(texts.toString());
				Button b = find(dialog, Button.class, labels.size() > 1 ? labels.pop() : labels.peek());
				if (b != null)
					b.notifyListeners(SWT.Selection, new Event());
				else
					dialog.close();
			}
			display.timerExec(50, this::answer);
		}

		private static void read(Composite c, StringBuilder texts) {
			for (Control w : c.getChildren()) {
				if (w instanceof Label l)
					texts.append('\n').append(l.getText());
				else if (w instanceof Text t)
					texts.append('\n').append(t.getText());
				else if (w instanceof Table t)
					for (TableItem i : t.getItems())
						texts.append('\n').append(row(i::getText, t.getColumnCount()));
				else if (w instanceof Tree t)
					for (TreeItem i : t.getItems())
						texts.append('\n').append(row(i::getText, t.getColumnCount()));
				if (w instanceof Composite wc)
					read(wc, texts);
			}
		}

		private static String row(java.util.function.IntFunction<String> cell, int columns) {
			List<String> cells = new ArrayList<>();
			for (int i = 0; i < Math.max(1, columns); i++)
				cells.add(cell.apply(i));
			return String.join(" | ", cells);
		}

		@Override
		public void close() {
			closed = true;
		}

		/** The texts of all dialogs seen, one string. */
		public String all() {
			return String.join("\n----\n", seen);
		}
	}

	/** A part service whose createPart makes a real (unrendered) MPart; the parts shown are added to shown. */
	public static EPartService partService(List<MPart> shown) {
		return (EPartService) Proxy.newProxyInstance(TestUi.class.getClassLoader(), new Class<?>[] { EPartService.class },
				(p, m, a) -> switch (m.getName()) {
				case "createPart" -> {
					MPart part = MBasicFactory.INSTANCE.createPart();
					part.setElementId((String) a[0]);
					yield part;
				}
				case "showPart" -> {
					shown.add((MPart) a[0]);
					yield a[0];
				}
				case "getParts" -> new ArrayList<>(shown);
				default -> m.getReturnType() == boolean.class ? false : null;
				});
	}

	/** The first widget of the type under the composite whose text is the given one (any text when null). */
	public static <T extends Control> T find(Composite c, Class<T> type, String text) {
		for (Control w : c.getChildren()) {
			if (type.isInstance(w) && (text == null || text.equals(textOf(w))))
				return type.cast(w);
			if (w instanceof Composite wc) {
				T t = find(wc, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	private static String textOf(Control w) {
		return w instanceof Button b ? b.getText().replace("&", "") : w instanceof Label l ? l.getText() : null;
	}

	/** Presses the button with the given text under the composite (a check box or radio is toggled first). */
	public static void press(Composite c, String text) {
		Button b = find(c, Button.class, text);
		if ((b.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
			b.setSelection(!b.getSelection());
		b.notifyListeners(SWT.Selection, new Event());
	}
}
