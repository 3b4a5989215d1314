/*
 * Persists one message between two users, where the sender and the recipient each keep their own
 * status and date, so one side can delete the message without affecting the other. The named
 * query, equals and isDeleted all read these per-side fields.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.time.LocalDateTime;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * AND binds tighter than OR in the named query, so it returns messages the user sent and has not
 * deleted, plus messages the user received and has not deleted, in id order.
 */
@Getter
@Setter
@Cacheable(false)
@Entity
@Table(name = "JMESS00F")
@NamedQuery(name = "UserMessage.findByUser", query = "SELECT m FROM UserMessage m "
		+ "where m.sender = :user and m.senderStatus!=com.pelladex.logistic.data.model.MessageStatus.DELETED or "
		+ "m.recipient = :user  and m.recipientStatus!=com.pelladex.logistic.data.model.MessageStatus.DELETED "
		+ "order by m.id")
public class UserMessage {
	/**
	 * Each new id is taken from the MESSAG_ID row of the SEQUENCE table, one value per allocation.
	 */
	@Id
	@TableGenerator(name = "msgSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "MESSAG_ID", allocationSize = 1, initialValue = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "msgSeq")
	private long id;

	@Column(length = 25)
	private String sender;

	@Column(length = 25)
	private String recipient;

	@Lob
	private String message;

	@Column(length = 25)
	@Enumerated(EnumType.STRING)
	private MessageStatus senderStatus;

	@Column(length = 25)
	@Enumerated(EnumType.STRING)
	private MessageStatus recipientStatus;
	private LocalDateTime senderDate;
	private LocalDateTime recipientDate;

	@Override
	public int hashCode() {
		return Objects.hash(id);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserMessage other = (UserMessage) obj;
		// Identity depends only on the id, so the text and statuses play no part in equality.
		return id == other.id;
	}

	/**
	 * Returns true when either status differs or the text differs; the dates are ignored.
	 */
	public boolean isChanged(UserMessage message) {
		return !(this.getSenderStatus() == message.getSenderStatus()
				&& this.getRecipientStatus() == message.getRecipientStatus()
				&& this.getMessage().equals(message.getMessage()));
	}

	public boolean isDeleted(String user) {
		// If the user is both sender and recipient, only the sender status is checked. A user who
		// is neither gets false.
		if (user.equals(this.getSender())) {
			return this.getSenderStatus() == MessageStatus.DELETED;
		}
		if (user.equals(this.getRecipient())) {
			return this.getRecipientStatus() == MessageStatus.DELETED;
		}
		return false;
	}

}
