package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IEnvService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * What a user does on a part under test: answers the dialogs it opens (pressing the button with the
 * given label, else OK) and keeps their texts; picks a value in a table cell's drop-down editor.
 */
public final class UserActions implements Runnable, AutoCloseable {

	public final List<String> texts = new ArrayList<>();
	private final Display display;
	private final Shell main;
	private final String answer;
	private boolean on = true;

	public UserActions(Shell main, String answer) {
		this.display = main.getDisplay();
		this.main = main;
		this.answer = answer;
		display.timerExec(50, this);
	}

	@Override
	public void run() {
		if (!on)
			return;
		for (Shell s : display.getShells()) {
			if (s != main && s.isVisible() && !s.isDisposed()) {
				List<Control> all = controls(s);
				all.stream().filter(c -> c instanceof Label l && !l.getText().isEmpty()).forEach(c -> texts.add(((Label) c).getText()));
				all.stream().filter(c -> c instanceof Button b && (b.getText().equals(answer) || b.getText().equals("OK")))
						.findFirst().ifPresent(b -> b.notifyListeners(SWT.Selection, new Event()));
			}
		}
		display.timerExec(50, this);
	}

	@Override
	public void close() {
		on = false;
	}

	/** The control and all the controls inside it. */
	public static List<Control> controls(Control c) {
		List<Control> all = new ArrayList<>();
		collect(c, all);
		return all;
	}

	private static void collect(Control c, List<Control> all) {
		all.add(c);
		if (c instanceof Composite p)
			Arrays.stream(p.getChildren()).forEach(k -> collect(k, all));
	}

	/** The index of the column with that header. */
	public static int column(TableViewer viewer, String header) {
		var columns = Arrays.asList(viewer.getTable().getColumns());
		return columns.indexOf(columns.stream().filter(c -> c.getText().equals(header)).findFirst().get());
	}

	/**
	 * The environment service, with the mails of the sheets and APQPs kept as "ACTION item" instead
	 * of sent.
	 */
	public static IEnvService keepingMails(IEnvService env, List<String> mails) {
		return (IEnvService) Proxy.newProxyInstance(UserActions.class.getClassLoader(), new Class<?>[] { IEnvService.class }, (p, m, a) -> {
			if (m.getName().equals("executedAction")) {
				mails.add(a[0] + " " + (a[1] instanceof IEnvService.IMailSheet s ? s.getItem() : ((IEnvService.IAPQP) a[1]).getItem()));
				return null;
			}
			try {
				return m.invoke(env, a);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	/** Opens the editor of the column with that header on the row, picks the choice and confirms it. */
	public static void choose(TableViewer viewer, Object row, String column, String choice) {
		viewer.editElement(row, column(viewer, column));
		CCombo combo = (CCombo) Arrays.stream(viewer.getTable().getChildren()).filter(c -> c instanceof CCombo && c.getVisible())
				.findFirst().orElseThrow(() -> new AssertionError("no editor on " + column));
		combo.select(Arrays.asList(combo.getItems()).indexOf(choice));
		combo.notifyListeners(SWT.DefaultSelection, new Event());
	}
}
