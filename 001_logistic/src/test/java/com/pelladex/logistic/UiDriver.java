package com.pelladex.logistic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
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
 * Drives the widgets of a part as a user does (by their labels and texts), answers the dialogs it
 * opens, and plays the conversion server's side of ClientUnico's exchange.
 */
public final class UiDriver {

	/** the last dialogs call, the only one still answering */
	private static int answering;

	private UiDriver() {
	}

	/** The first control of type under root (depth first) that passes test, or null. */
	public static <T extends Control> T find(Composite root, Class<T> type, Predicate<T> test) {
		for (Control c : root.getChildren()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Composite comp) {
				T found = find(comp, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The control that follows the label with this text among its parent's children. */
	public static Control after(Composite root, String label) {
		Label l = find(root, Label.class, x -> label.equals(x.getText()));
		Control[] siblings = l.getParent().getChildren();
		for (int i = 0; i < siblings.length - 1; i++)
			if (siblings[i] == l)
				return siblings[i + 1];
		return null;
	}

	public static void click(Composite root, String text) {
		find(root, Button.class, b -> text.equals(b.getText())).notifyListeners(SWT.Selection, new Event());
	}

	/** Types the text in the field and presses Return. */
	public static void enter(Control text, String value) {
		((Text) text).setText(value);
		Event e = new Event();
		e.detail = SWT.TRAVERSE_RETURN;
		text.notifyListeners(SWT.Traverse, e);
	}

	/**
	 * From now on each dialog that opens is handed to answer (which closes it, or not); the text of
	 * every message dialog is added to the returned list first. Ends at the next call.
	 */
	public static List<String> dialogs(Display display, Consumer<Window> answer) {
		List<String> messages = new ArrayList<>();
		int call = ++answering;
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			if (call != answering)
				return;
			for (Shell s : display.getShells())
				if (s.isVisible() && s.getData() instanceof Window w) {
					if (w instanceof MessageDialog)
						messages.add(find(s, Label.class, l -> !l.getText().isEmpty()).getText());
					answer.accept(w);
				}
			display.timerExec(20, poll[0]);
		};
		display.timerExec(20, poll[0]);
		return messages;
	}

	/** Closes each dialog; returns the texts of the messages shown. */
	public static List<String> closeDialogs(Display display) {
		return dialogs(display, Window::close);
	}

	/**
	 * A peer on 127.0.0.1 that takes each file sent the way ClientUnico sends it (its length as a
	 * line, then its bytes) and answers with reply the same way. Returns its port.
	 */
	public static int converter(byte[] reply) throws IOException {
		ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (true) {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					ByteArrayOutputStream line = new ByteArrayOutputStream();
					for (int c = in.read(); c != '\n'; c = in.read())
						line.write(c);
					in.readNBytes(Integer.parseInt(line.toString(StandardCharsets.US_ASCII)));
					s.getOutputStream().write((reply.length + "\n").getBytes(StandardCharsets.US_ASCII));
					s.getOutputStream().write(reply);
				} catch (IOException e) {
					return;
				}
			}
		}, "converter");
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}
}
