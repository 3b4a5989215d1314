/*
 * Helpers for driving SWT parts and dialogs on a PartHarness's display. Dialogs polls every 50 ms
 * through display.timerExec, so it acts only while events are being dispatched: in await, in a
 * harness flush, or in a modal dialog's own loop. On each poll it takes a visible shell other than
 * the harness's, records its texts and hands it to the next Consumer<Shell> answer. The finders
 * walk a composite's children depth first in creation order. The pressing, typing, click, press
 * and enter helpers send SWT events straight to widgets. partService, mpart and keepingMails are
 * java.lang.reflect.Proxy objects, and converter serves a socket peer on the loopback address from
 * a daemon thread.
 */
package com.pelladex.logistic;

import com.pelladex.logistic.data.IEnvService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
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
 * What the tests need beside PartHarness: an answerer of the modal dialogs a part or handler
 * opens, a part service that records the parts shown, and finding and driving a part's widgets by
 * the labels and captions the user sees.
 */
public final class TestUi {

	/** A customer with a shipping address, two items and four packs (family of param03e). */
	public static final String SHOP = """
			insert into piano01e (pcodic, pragso, pconob, pfi101, pstato, ptipco) values (1001, 'ROSSI SPA', '', '', 0, 1);
			insert into piano02f (pcodic) values (1001);
			insert into piano03f (pcodic) values (1001);
			insert into indsp00f (vcodic, vcoins, vragso, vstato, voccas) values (1001, '01', 'ROSSI SPA MAGAZZINO', 0, 'N');
			insert into param03e values ('IMB');
			insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn, avocsn, afamig, adiseg) values
			 ('VITE10', 'Vite M10', 0, 'S', '', 'N', 'P', 'PRD', 'A'), ('DADO8', 'Dado M8', 0, 'S', '', 'N', 'P', 'PRD', ''),
			 ('CASSA1', 'Cassa legno', 0, 'S', '', 'N', 'P', 'IMB', ''), ('FILM', 'Film', 0, 'S', '', 'N', 'P', 'IMB', ''),
			 ('PALL1', 'Pallet', 0, 'S', '', 'N', 'P', 'IMB', ''), ('SCAT20', 'Scatola', 0, 'S', '', 'N', 'P', 'IMB', '');
			""";

	/**
	 * The class has only static members and the nested Dialogs; nothing here makes an instance.
	 */
	private TestUi() {
	}

	/**
	 * Answers the modal dialogs (the shells beside the harness's) while a test drives a part or
	 * handler, the newest first: each one's texts are recorded (title, labels, text fields, table
	 * and tree rows) and the next answer given (a label is the button pressed); the last answer
	 * answers every further dialog, unless once() was asked. A dialog that stays open after its
	 * answer (a check failed) is read and answered again. Closing it, or making another one, stops
	 * the answering.
	 */
	public static final class Dialogs implements AutoCloseable {
		/** the texts of each dialog answered, in order: its title, then a line each text */
		public final List<String> seen = new ArrayList<>();
		/** "title: texts" of each dialog answered, its texts (see TestUi.texts) joined by blanks */
		public final List<String> messages = new ArrayList<>();
		/** the texts (see TestUi.texts) of all the dialogs answered, one after the other */
		public final List<String> texts = new ArrayList<>();
		/**
		 * Each dialog's body without its title, read by body(i); seen keeps the same text with the
		 * title in front.
		 */
		private final List<String> bodies = new ArrayList<>();
		/** the one answering; one made earlier stops */
		private static Dialogs current;
		/**
		 * The harness's display; its timer drives answer and await dispatches its events.
		 */
		private final Display display;
		/**
		 * The harness's own shell, never taken for a dialog.
		 */
		private final Shell main;
		/**
		 * Used front first; the last one left is only peeked, so it keeps answering unless once is
		 * set.
		 */
		private final Deque<Consumer<Shell>> answers;
		/**
		 * Set by only; by default every visible shell qualifies.
		 */
		private Predicate<Shell> which = s -> true;
		/**
		 * Set by once: each answer is popped, and the answering stops when none is left.
		 */
		private boolean once;
		/**
		 * Set by close; the next tick then returns without rescheduling.
		 */
		private boolean closed;

		/** Each dialog answered with the button of the next label. */
		public Dialogs(PartHarness h, String... labels) {
			// Each label becomes a pressing(label) answer, so "OK" presses the first button
			// captioned OK, or closes the dialog when there is none.
			this(h, Arrays.stream(labels).map(TestUi::pressing).toList());
		}

		@SafeVarargs
		public Dialogs(PartHarness h, Consumer<Shell>... answers) {
			this(h, List.of(answers));
		}

		/**
		 * Becoming current makes any older Dialogs stop at its next tick; the first poll runs 50
		 * ms later, and only once the display dispatches.
		 */
		private Dialogs(PartHarness h, List<Consumer<Shell>> answers) {
			this.display = h.display;
			this.main = h.shell;
			this.answers = new ArrayDeque<>(answers);
			current = this;
			display.timerExec(50, this::answer);
		}

		/** Only the dialogs that pass are answered. */
		public Dialogs only(Predicate<Shell> dialogs) {
			which = dialogs;
			return this;
		}

		/** Each answer is given once; when none is left the answering ends (close fails if one is). */
		public Dialogs once() {
			once = true;
			return this;
		}

		private void answer() {
			// Returns without rescheduling, which ends the polling for good: when closed, when
			// replaced as current, when the display is gone, or when a once answerer has used
			// every answer.
			if (closed || current != this || display.isDisposed() || (once && answers.isEmpty()))
				return;
			Shell dialog = null;
			// Among the visible, undisposed shells that pass which, the last one in getShells
			// order is kept.
			for (Shell s : display.getShells())
				if (!s.isDisposed() && s != main && s.isVisible() && which.test(s))
					dialog = s;
			// Several answers left, or once: the front is popped; only one left: it is peeked and
			// stays. With answers Yes, OK the first dialog gets Yes and every later one gets OK. A
			// dialog still open after its answer is found and recorded again on the next tick.
			if (dialog != null) {
				StringBuilder body = new StringBuilder();
				read(dialog, body);
				bodies.add(body.toString());
				// Every body line starts with a newline, so the title stays on a line of its own.
				seen.add(dialog.getText() + body);
				// Unlike the body, these texts leave out table and tree rows, are trimmed and skip
				// the empty ones.
				List<String> t = TestUi.texts(dialog);
				texts.addAll(t);
				messages.add(dialog.getText() + ": " + String.join(" ", t));
				(once || answers.size() > 1 ? answers.pop() : answers.peek()).accept(dialog);
			}
			// Rescheduled after every tick, whether or not a dialog was found, until the guard
			// above returns.
			display.timerExec(50, this::answer);
		}

		/**
		 * Depth first: labels and text fields add their text and tables add a line per row, trees
		 * only per top-level item. Every composite, tables and trees included, is then read for
		 * its own child controls.
		 */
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

		/**
		 * Reads at least cell 0, so a table or tree without columns still yields its item text.
		 * With 3 columns a row reads "a | b | c".
		 */
		private static String row(java.util.function.IntFunction<String> cell, int columns) {
			List<String> cells = new ArrayList<>();
			for (int i = 0; i < Math.max(1, columns); i++)
				cells.add(cell.apply(i));
			return String.join(" | ", cells);
		}

		/** The texts of the i-th dialog answered without its title, a line each. */
		public String body(int i) {
			// The index follows the order in which dialogs were answered, the same order as seen.
			return bodies.get(i);
		}

		/** Runs the UI events until a dialog was answered or ten seconds passed. */
		public void await() {
			long end = System.currentTimeMillis() + 10000;
			// Returns as soon as seen holds anything; seen is never cleared here, so a dialog
			// recorded before the call also ends the wait.
			while (seen.isEmpty() && System.currentTimeMillis() < end)
				if (!display.readAndDispatch())
					display.sleep();
		}

		@Override
		public void close() {
			closed = true;
			// Only a once answerer with answers still queued fails: once with Yes, OK and a single
			// dialog seen throws "dialogs expected that did not open (1)".
			if (once && !answers.isEmpty())
				throw new AssertionError("dialogs expected that did not open (" + answers.size() + "), seen " + seen);
		}

		/** The texts of all dialogs seen, one string. */
		public String all() {
			// Dialogs are separated by a "----" line.
			return String.join("\n----\n", seen);
		}
	}

	/**
	 * Answers the message dialogs opened from now on, in order, each with the next button caption
	 * ("OK", "Yes", "No"); the list gets "title: message" of each dialog answered.
	 */
	public static List<String> answer(PartHarness h, String... captions) {
		// Answers only shells whose data is a MessageDialog, using each caption once. The returned
		// list is live and keeps filling while dialogs are answered.
		return new Dialogs(h, captions).once().only(s -> s.getData() instanceof MessageDialog).messages;
	}

	/** Closes each dialog (window) that opens; returns the texts of the dialogs closed. */
	public static List<String> closeDialogs(PartHarness h) {
		// The single answer Shell::close is never popped, so it closes every window shell until
		// this answerer is closed or replaced; the returned list is live.
		return new Dialogs(h, Shell::close).only(s -> s.getData() instanceof Window).texts;
	}

	/** The answer that presses the first button with one of the labels (closes the dialog when none). */
	public static Consumer<Shell> pressing(String... labels) {
		return s -> {
			// Matches either the raw caption or the caption with & removed, so "OK" also finds
			// "&OK".
			Button b = first(s, Button.class, x -> Arrays.stream(labels).anyMatch(l -> l.equals(x.getText()) || l.equals(textOf(x))));
			if (b != null)
				b.notifyListeners(SWT.Selection, new Event());
			else
				s.close();
		};
	}

	/** The answer that presses the button a dialog returns with: 0 is Yes/OK, 1 No/Cancel (JFace's ids). */
	public static Consumer<Shell> pressingId(int id) {
		// The button is found by the Integer kept as its data; get() throws NoSuchElementException
		// when no button has that id.
		return s -> all(s, Button.class).stream().filter(b -> Integer.valueOf(id).equals(b.getData())).findFirst().get()
				.notifyListeners(SWT.Selection, new Event());
	}

	/** The answer that fills the dialog's editable text fields in order, then presses OK. */
	public static Consumer<Shell> typing(String... values) {
		return s -> {
			// Editable fields only, in creation order; more values than fields throws
			// IndexOutOfBoundsException.
			List<Text> fields = all(s, Text.class).stream().filter(Text::getEditable).toList();
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
			// Confirms through the button whose data is id 0.
			pressingId(0).accept(s);
		};
	}

	/** A part service whose createPart makes a real (unrendered) MPart; the parts shown are added to shown. */
	public static EPartService partService(List<MPart> shown) {
		// Only createPart, showPart and getParts do anything; any other method answers false when
		// it returns boolean and null otherwise.
		return (EPartService) Proxy.newProxyInstance(TestUi.class.getClassLoader(), new Class<?>[] { EPartService.class },
				(p, m, a) -> switch (m.getName()) {
				case "createPart" -> {
					MPart part = MBasicFactory.INSTANCE.createPart();
					// The first argument of createPart becomes the element id.
					part.setElementId((String) a[0]);
					yield part;
				}
				case "showPart" -> {
					shown.add((MPart) a[0]);
					yield a[0];
				}
				// A copy, so parts shown later do not change a list that was already returned.
				case "getParts" -> new ArrayList<>(shown);
				default -> m.getReturnType() == boolean.class ? false : null;
				});
	}

	/** A part of the model with its id, its transient data and a dirty flag, as the workbench makes it. */
	public static MPart mpart(String elementId) {
		Map<String, Object> transientData = new HashMap<>();
		// A one-element array, so the handler lambda can change the flag.
		boolean[] dirty = new boolean[1];
		return (MPart) Proxy.newProxyInstance(TestUi.class.getClassLoader(), new Class<?>[] { MPart.class }, (p, m, a) -> switch (m.getName()) {
			case "getElementId" -> elementId;
			case "getTransientData" -> transientData;
			case "isDirty" -> dirty[0];
			case "setDirty" -> {
				dirty[0] = (Boolean) a[0];
				yield null;
			}
			// Identity hashCode and equals; without them equals would be false even for the proxy
			// itself and hashCode would answer null.
			case "hashCode" -> System.identityHashCode(p);
			case "equals" -> p == a[0];
			default -> m.getReturnType() == boolean.class ? false : null;
		});
	}

	/**
	 * The environment service, with the mails of the sheets and APQPs kept as "ACTION item" instead
	 * of sent.
	 */
	public static IEnvService keepingMails(IEnvService env, List<String> mails) {
		// Every method except executedAction goes on to env.
		return (IEnvService) Proxy.newProxyInstance(TestUi.class.getClassLoader(), new Class<?>[] { IEnvService.class }, (p, m, a) -> {
			if (m.getName().equals("executedAction")) {
				// a[1] is read as an IMailSheet, or else cast to IAPQP; any other type throws
				// ClassCastException. Each entry reads "action item".
				mails.add(a[0] + " " + (a[1] instanceof IEnvService.IMailSheet s ? s.getItem() : ((IEnvService.IAPQP) a[1]).getItem()));
				return null;
			}
			try {
				// The exception env throws reaches the caller unwrapped from
				// InvocationTargetException.
				return m.invoke(env, a);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	/** The first widget of the type under the composite whose text is the given one (any text when null). */
	public static <T extends Control> T find(Composite c, Class<T> type, String text) {
		// textOf is null for anything but buttons and labels, so a non-null text matches only
		// those.
		return first(c, type, w -> text == null || text.equals(textOf(w)));
	}

	/** The first widget of the type under the composite (depth first) that passes test, or null. */
	public static <T extends Control> T first(Composite c, Class<T> type, Predicate<? super T> test) {
		// Pre-order: a composite is tested before its own children.
		for (Control w : c.getChildren()) {
			if (type.isInstance(w) && test.test(type.cast(w)))
				return type.cast(w);
			if (w instanceof Composite wc) {
				T t = first(wc, type, test);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	private static String textOf(Control w) {
		// Mnemonic & signs are removed from button captions; label text is used as it is.
		return w instanceof Button b ? b.getText().replace("&", "") : w instanceof Label l ? l.getText() : null;
	}

	/** The widgets of the type under root, in the order they were made. */
	public static <T extends Control> List<T> all(Composite root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Pre-order, like first, so the list follows creation order within each parent.
		for (Control c : root.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite cc)
				found.addAll(all(cc, type));
		}
		return found;
	}

	/** The texts of the labels and text fields under c, in the order of the controls, trimmed, the empty ones left out. */
	public static List<String> texts(Composite c) {
		// Controls other than labels and text fields map to an empty string and are then dropped.
		return all(c, Control.class).stream().map(w -> w instanceof Label l ? l.getText() : w instanceof Text t ? t.getText() : "")
				.map(String::trim).filter(t -> !t.isEmpty()).toList();
	}

	/** The control made right after the label or button that shows text. */
	public static <T extends Control> T after(Composite root, String text, Class<T> type) {
		// The first label or button with that exact text in creation order wins. The result is its
		// next sibling in the same parent: ClassCastException if that is of another type,
		// IndexOutOfBoundsException if it has none.
		for (Control c : all(root, Control.class)) {
			if ((c instanceof Label l && text.equals(l.getText())) || (c instanceof Button b && text.equals(b.getText()))) {
				List<Control> siblings = List.of(c.getParent().getChildren());
				return type.cast(siblings.get(siblings.indexOf(c) + 1));
			}
		}
		throw new AssertionError("no widget after " + text);
	}

	/** The n-th button (from 0) with that caption (mnemonic marks left out). */
	public static Button button(Composite root, String caption, int... n) {
		// n is optional and defaults to 0: button(ui, "+", 1) is the second "+" button.
		return all(root, Button.class).stream().filter(b -> caption.equals(b.getText().replace("&", ""))).skip(n.length > 0 ? n[0] : 0)
				.findFirst().orElseThrow(() -> new AssertionError("no button " + caption));
	}

	/**
	 * True when any label under root has exactly this text.
	 */
	public static boolean shows(Composite root, String text) {
		return all(root, Label.class).stream().anyMatch(l -> text.equals(l.getText()));
	}

	public static void click(Button b) {
		// A check box is toggled before the event, as a real click would; a radio button is not,
		// unlike press.
		if ((b.getStyle() & SWT.CHECK) != 0)
			b.setSelection(!b.getSelection());
		b.notifyListeners(SWT.Selection, new Event());
	}

	/** Presses the button with the given text under the composite (a check box or radio is toggled first). */
	public static void press(Composite c, String text) {
		Button b = first(c, Button.class, x -> text.equals(x.getText()) || text.equals(textOf(x)));
		// Check boxes and radio buttons are both toggled before the Selection event.
		if ((b.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
			b.setSelection(!b.getSelection());
		b.notifyListeners(SWT.Selection, new Event());
	}

	/** Types s and presses Return (key release and traversal, the two ways the parts listen). */
	public static void enter(Text t, String s) {
		t.setText(s);
		Event key = new Event();
		key.keyCode = SWT.CR;
		key.character = SWT.CR;
		// KeyUp carries CR in both keyCode and character, for listeners that test either.
		t.notifyListeners(SWT.KeyUp, key);
		Event traverse = new Event();
		traverse.detail = SWT.TRAVERSE_RETURN;
		// doit is true, so a Traverse listener sees the traversal as going ahead.
		traverse.doit = true;
		t.notifyListeners(SWT.Traverse, traverse);
	}

	/** The index of the column with that header. */
	public static int column(TableViewer viewer, String header) {
		var columns = Arrays.asList(viewer.getTable().getColumns());
		// get() throws NoSuchElementException when no column has that header.
		return columns.indexOf(columns.stream().filter(c -> c.getText().equals(header)).findFirst().get());
	}

	/** Opens the editor of the column with that header on the row, picks the choice and confirms it. */
	public static void choose(TableViewer viewer, Object row, String column, String choice) {
		// Opens the cell editor, then takes the first visible CCombo among the table's children as
		// that editor.
		viewer.editElement(row, column(viewer, column));
		CCombo combo = (CCombo) Arrays.stream(viewer.getTable().getChildren()).filter(c -> c instanceof CCombo && c.getVisible())
				.findFirst().orElseThrow(() -> new AssertionError("no editor on " + column));
		combo.select(Arrays.asList(combo.getItems()).indexOf(choice));
		// DefaultSelection is the event that confirms the choice, as Return would.
		combo.notifyListeners(SWT.DefaultSelection, new Event());
	}

	/**
	 * A peer on 127.0.0.1 that takes each file sent the way ClientUnico sends it (its length as a
	 * line, then its bytes) and answers with reply the same way. Returns its port.
	 */
	public static int converter(byte[] reply) throws IOException {
		// Port 0 takes a free port; the backlog is 10 and only the loopback address is bound.
		ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			// Serves one connection at a time; an IOException, from accept or from a connection,
			// ends the thread.
			while (true) {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					ByteArrayOutputStream line = new ByteArrayOutputStream();
					// The bytes before the newline are the length in ASCII digits.
					for (int c = in.read(); c != '\n'; c = in.read())
						line.write(c);
					// Reads exactly that many bytes and discards them.
					in.readNBytes(Integer.parseInt(line.toString(StandardCharsets.US_ASCII)));
					// Same framing back: a reply of 3 bytes goes out as "3\n" followed by those
					// bytes.
					s.getOutputStream().write((reply.length + "\n").getBytes(StandardCharsets.US_ASCII));
					s.getOutputStream().write(reply);
				} catch (IOException e) {
					return;
				}
			}
		}, "converter");
		// As a daemon thread it does not keep the JVM running.
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}
}
