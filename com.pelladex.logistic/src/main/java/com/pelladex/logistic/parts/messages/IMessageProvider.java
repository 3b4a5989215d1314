/*
 * Callback a message widget uses to get the connected user's name and to store a status change,
 * with flags choosing the sender side, the recipient side or both.
 */
package com.pelladex.logistic.parts.messages;

import com.pelladex.logistic.data.model.MessageStatus;
import com.pelladex.logistic.data.model.UserMessage;

public interface IMessageProvider {

	String getConnectedUser();
	void updateStatus(UserMessage userMessage, MessageStatus newStatus, boolean sender, boolean recipient);

}
