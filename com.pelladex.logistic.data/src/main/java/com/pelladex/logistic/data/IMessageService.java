/*
 * Declares creating, updating and reading user messages, by id or as a whole list, plus sending a
 * text to a recipient given as a string.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.UserMessage;

import java.util.List;

public interface IMessageService {

	UserMessage newMessage(UserMessage data);
	UserMessage updateMessage(UserMessage data);
	UserMessage getMessage(long id);
	List<UserMessage> getMessages();

	void sendMessage(String to, String message);
}
