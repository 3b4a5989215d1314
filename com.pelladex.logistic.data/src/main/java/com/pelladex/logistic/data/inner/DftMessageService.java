/*
 * Stores, updates and reads user messages through JPA and announces additions and changes on the
 * event broker. Each public method passes a lambda over an EntityManager to the inherited wrap
 * helper; reads pass true and writes pass false. sendMessage builds a new message from the
 * connected user and saves it through the same path as newMessage, which also posts the add event.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.AJpaService;
import com.pelladex.common.db.IDBManager;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IMessageService;
import com.pelladex.logistic.data.model.MessageStatus;
import com.pelladex.logistic.data.model.UserMessage;

import jakarta.persistence.EntityManager;

import java.time.LocalDateTime;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

@Component(
		service = IMessageService.class,
		property = { 
				"osgi.command.scope=test",
				"osgi.command.function=messageServiceMgr"
		}
)
public class DftMessageService extends AJpaService implements IMessageService {
	
	@Reference
	private IDBManager dbService;
	
	@Reference
	private IEventBroker broker;
	
	@Reference
	private IEnvService envService;
	
	@Activate
	protected void activateService() {
		
	}
	
	@Deactivate
	protected void deactivateService() {
		
	}

	public IDBManager getDbService() {
		return dbService;
	}

	@Override
	public UserMessage newMessage(UserMessage source) {
		return wrap(em -> newMessage(em, source), false);
	}

	private UserMessage newMessage(EntityManager em, UserMessage source) {
		em.persist(source);
		// The event carries the same instance that was just persisted, and it is posted inside the
		// wrapped call.
		broker.post("TOPIC_MESSAGE/ITEM/ADD", source);
		return source;
	}
	
	@Override
	public UserMessage updateMessage(UserMessage source) {
		return wrap(em -> updateMessage(em, source), false);
	}

	private UserMessage updateMessage(EntityManager em, UserMessage source) {
		// Merge runs only for a detached entity, and its managed copy replaces source, so the
		// caller and the event get the managed instance.
		if (!em.contains(source)) {
			source = em.merge(source);
		}
		broker.post("TOPIC_MESSAGE/ITEM/UPDATE", source);
		return source;
	}
	
	@Override
	public UserMessage getMessage(long id) {
		return wrap(em -> getMessage(em, id), true);
	}

	private UserMessage getMessage(EntityManager em, long id) {
		return em.find(UserMessage.class, id);
	}

	@Override
	public List<UserMessage> getMessages() {
		return wrap(em -> getMessages(em), true);
	}

	private List<UserMessage> getMessages(EntityManager em) {
		// The result is limited to the currently connected user, which the named query receives as
		// its "user" parameter.
		String user = envService.getConnectedUser();
		return em.createNamedQuery("UserMessage.findByUser", UserMessage.class)
				.setParameter("user", user)
				.getResultList();
	}
	
	@Override
	public void sendMessage(String to, String message) {
		UserMessage um = new UserMessage();
		um.setMessage(message);
		um.setRecipient(to);
		um.setSender(envService.getConnectedUser());
		um.setSenderStatus(MessageStatus.NEW);
		um.setRecipientStatus(MessageStatus.NEW);
		um.setSenderDate(LocalDateTime.now());
		// Reusing the sender timestamp makes both dates equal, where a second now() call could
		// differ.
		um.setRecipientDate(um.getSenderDate());
		// Going through the public method puts the save inside wrap and triggers the add event.
		newMessage(um);
	}
	
}
