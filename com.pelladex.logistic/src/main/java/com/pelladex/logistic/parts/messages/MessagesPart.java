/*
 * An Eclipse 4 view that lists the connected user's messages as MessageGui rows inside a scrolled
 * composite. messageGuiMap links each message to its widget. Three paths keep the map in step with
 * the store: a timer that reloads the whole list every minute, broker topics for add, update and
 * delete, and updateStatus, which widgets call to write through IMessageService. Each change is
 * followed by a relayout and a resize so the scroll area's minimum size follows the content. The
 * timer is cancelled when the part is destroyed.
 */
package com.pelladex.logistic.parts.messages;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IMessageService;
import com.pelladex.logistic.data.model.MessageStatus;
import com.pelladex.logistic.data.model.UserMessage;
import com.pelladex.videosupport.APart;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class MessagesPart extends APart implements IMessageProvider {

	public static final String	ID	= "com.pelladex.logistic.messages.part";

	private Composite	dftControl;
	private Composite	dftParent;

	@Inject
	IMessageService	messageService;

	@Inject
	Shell	shell;

	private IEnvService	envService;
	private Timer		timer;
	/**
	 * Lookups depend on UserMessage equality, which loadData also uses through indexOf on the
	 * freshly loaded list.
	 */
	private Map<UserMessage, MessageGui> messageGuiMap = new HashMap<>();
	private ScrolledComposite	scrollComposite;

	@PostConstruct
	public void createComposite(final Composite father, final IEnvService envService) {
		this.envService = envService;
		scrollComposite = new ScrolledComposite(father, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		// dftParent and dftControl both refer to this one content composite.
		final Composite parent = dftParent = new Composite(scrollComposite, SWT.NONE);
		dftControl = parent;
		parent.setLayout(new GridLayout(1, false));
		buildHeader(parent);
		buildBody(parent);
		handleEvents(parent);
		scrollComposite.setContent(parent);
		// Together with setMinSize in resize, the content fills the viewport and scroll bars
		// appear only when it exceeds its minimum size.
		scrollComposite.setExpandVertical(true);
		scrollComposite.setExpandHorizontal(true);
		scrollComposite.addControlListener(new ControlAdapter() {

			@Override
			public void controlResized(final ControlEvent e) {
				resize();
			}
		});
	}

	private void handleEvents(final Composite parent) {
		// The Timer runs on its own thread, so each reload is posted to the display thread with
		// asyncExec before it touches any widget. The first run comes after 10 ms, then one every
		// 60,000 ms.
		timer = new Timer("AggiornaDati");
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (dftControl != null) {
					dftControl.getDisplay().asyncExec(() -> {
						try {
							loadData(parent);
						} catch (final Exception e) {
							// errors during the periodic refresh are ignored
						}
					});
				}
			}
		}, 10, 60*1000L);
	}

	private void buildBody(final Composite parent) {
	}

	private void buildHeader(final Composite parent) {
	}

	private void loadData(final Composite parent) {
		setBusy();

		boolean modify = false;

		final List<UserMessage> messages = messageService.getMessages();
		// iterate over a copy: remove() modifies the map
		for (final UserMessage msg : new ArrayList<>(messageGuiMap.keySet())) {
			// -1 means the message is no longer returned, so its widget is disposed.
			final int i = messages.indexOf(msg);
			if (i < 0) {
				modify = true;
				remove(msg);
			} else if (msg.isChanged(messages.get(i))) {
				modify = true;
				update(msg, messages.get(i));
			}
		}
		// Second pass creates widgets for messages that have none yet. They are appended after the
		// existing rows.
		for (final UserMessage msg : messages) {
			if (!messageGuiMap.containsKey(msg)) {
				modify = true;
				add(msg);
			}
		}
		if (modify) {
			layout();
		}
		setIdle();
	}

	private void layout() {
		// Recomputes the layout of all descendants, since chip texts may have changed size.
		dftParent.layout(true, true);
		resize();
	}

	@Focus
	public void setFocus() {
		if (dftControl != null) {
			dftControl.setFocus();
		}
	}

	@PreDestroy
	void cleanup() {
		if (timer != null) {
			timer.cancel();
		}
	}

	// Eventi propri

	@Inject
	@Optional
	private void subscribeTopicMessageAdded(@UIEventTopic("TOPIC_MESSAGE/ITEM/ADD") final UserMessage msg) {
		// Broker events can concern any user, so only messages the connected user sent or received
		// are shown.
		if (isPertinent(msg)) {
			add(msg);
			layout();
		}
	}

	@Inject
	@Optional
	private void subscribeTopicMessageUpdated(@UIEventTopic("TOPIC_MESSAGE/ITEM/UPDATE") final UserMessage msg) {
		if (isPertinent(msg)) {
			// Deleted for this user: the widget is removed first, so the update that follows finds
			// no widget and does nothing.
			if (msg.isDeleted(envService.getConnectedUser())) {
				subscribeTopicMessageDeleted(msg);
			}
			update(msg, msg);
			layout();
		}
	}

	@Inject
	@Optional
	private void subscribeTopicMessageDeleted(@UIEventTopic("TOPIC_MESSAGE/ITEM/DELETE") final UserMessage msg) {
		if (isPertinent(msg)) {
			remove(msg);
			layout();
		}
	}

	private void resize() {
		final Rectangle r = scrollComposite.getClientArea();
		// Uses the current client width as the width hint, so the minimum height includes wrapped
		// message text.
		scrollComposite.setMinSize(dftControl.computeSize(r.width, SWT.DEFAULT));
	}

	// Funzioni

	private void add(final UserMessage msg) {
		// Passes this part as the provider, so the widget's clicks come back to updateStatus.
		messageGuiMap.put(msg, new MessageGui(msg, dftParent, 0, this));
	}

	private void update(final UserMessage msg, final UserMessage userMessage) {
		// A message with no widget is ignored.
		java.util.Optional.ofNullable(messageGuiMap.get(msg)).ifPresent(gui -> gui.updateContent(userMessage));
	}

	private boolean isPertinent(final UserMessage msg) {
		if (msg != null && (msg.getRecipient().equals(envService.getConnectedUser()) || msg.getSender().equals(envService.getConnectedUser()))) {
			return true;
		}
		return false;
	}

	private void remove(final UserMessage msg) {
		// Disposing the widget releases its SWT resources and takes it off the parent.
		java.util.Optional.ofNullable(messageGuiMap.remove(msg)).ifPresent(gui -> gui.dispose());
	}

	@Override
	public String getConnectedUser() {
		return envService.getConnectedUser();
	}

	@Override
	public void updateStatus(final UserMessage userMessage, final MessageStatus newStatus, final boolean sender, final boolean recipient) {
		try {
			setBusy();
			// The recipient side also records when its status changed. The sender side changes
			// only its status.
			if (recipient) {
				userMessage.setRecipientStatus(newStatus);
				userMessage.setRecipientDate(LocalDateTime.now());
			}
			if (sender) {
				userMessage.setSenderStatus(newStatus);
			}
			// No widget is refreshed here.
			messageService.updateMessage(userMessage);
		} catch (final Exception e) {
			showErrMsg(e, dftControl);
			// The finally block still runs after this return, so the part goes back to idle on
			// failure too.
			return;
		} finally {
			setIdle();
		}
	}

}
