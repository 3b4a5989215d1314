package com.pelladex.logistic;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Drives a part as a user does: widgets are found by the label or caption the user sees, text is
 * typed and confirmed with Return, buttons are pressed and the message dialogs the code opens are
 * answered.
 */
public final class Ui {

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

	private Ui() {
	}

	/** The widgets of the type under root, in the order they were made. */
	public static <T extends Control> List<T> all(Composite root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control c : root.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite cc)
				found.addAll(all(cc, type));
		}
		return found;
	}

	/** The control made right after the label or button that shows text. */
	public static <T extends Control> T after(Composite root, String text, Class<T> type) {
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
		return all(root, Button.class).stream().filter(b -> caption.equals(b.getText().replace("&", ""))).skip(n.length > 0 ? n[0] : 0)
				.findFirst().orElseThrow(() -> new AssertionError("no button " + caption));
	}

	public static boolean shows(Composite root, String text) {
		return all(root, Label.class).stream().anyMatch(l -> text.equals(l.getText()));
	}

	public static void click(Button b) {
		if ((b.getStyle() & SWT.CHECK) != 0)
			b.setSelection(!b.getSelection());
		b.notifyListeners(SWT.Selection, new Event());
	}

	/** Types s and presses Return (key release and traversal, the two ways the parts listen). */
	public static void enter(Text t, String s) {
		t.setText(s);
		Event key = new Event();
		key.keyCode = SWT.CR;
		key.character = SWT.CR;
		t.notifyListeners(SWT.KeyUp, key);
		Event traverse = new Event();
		traverse.detail = SWT.TRAVERSE_RETURN;
		traverse.doit = true;
		t.notifyListeners(SWT.Traverse, traverse);
	}

	/**
	 * Answers the message dialogs opened from now on, in order, each with the next button caption
	 * ("OK", "Yes", "No"); the list gets "title: message" of each dialog answered.
	 */
	public static List<String> answer(Display display, String... captions) {
		List<String> seen = new ArrayList<>();
		Deque<String> left = new ArrayDeque<>(List.of(captions));
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell s : display.getShells()) {
				if (!left.isEmpty() && !s.isDisposed() && s.getData() instanceof MessageDialog d) {
					seen.add(s.getText() + ": " + message(d));
					try {
						click(button(s, left.pop()));
					} finally {
						if (!s.isDisposed())
							s.close(); // no such button: the dialog is closed anyway, the test goes on
					}
				}
			}
			if (!left.isEmpty())
				display.timerExec(50, poll[0]);
		};
		display.timerExec(50, poll[0]);
		return seen;
	}

	private static String message(MessageDialog d) {
		try {
			Field f = IconAndMessageDialog.class.getDeclaredField("message");
			f.setAccessible(true);
			return (String) f.get(d);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A part of the model with its id, its transient data and a dirty flag, as the workbench makes it. */
	public static MPart mpart(String elementId) {
		Map<String, Object> transientData = new HashMap<>();
		boolean[] dirty = new boolean[1];
		return (MPart) Proxy.newProxyInstance(Ui.class.getClassLoader(), new Class<?>[] { MPart.class }, (p, m, a) -> switch (m.getName()) {
			case "getElementId" -> elementId;
			case "getTransientData" -> transientData;
			case "isDirty" -> dirty[0];
			case "setDirty" -> {
				dirty[0] = (Boolean) a[0];
				yield null;
			}
			case "hashCode" -> System.identityHashCode(p);
			case "equals" -> p == a[0];
			default -> m.getReturnType() == boolean.class ? false : null;
		});
	}
}
