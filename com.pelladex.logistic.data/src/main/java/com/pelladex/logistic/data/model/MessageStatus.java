/*
 * Lists the three states a message can be in: new, read, deleted.
 */
package com.pelladex.logistic.data.model;

public enum MessageStatus {
    NEW, READ, DELETED;
}
