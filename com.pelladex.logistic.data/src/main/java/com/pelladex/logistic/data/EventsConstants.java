package com.pelladex.logistic.data;

public interface EventsConstants {

    public static final String TOPIC_APQP="TOPIC_APQP";
	public static final String TOPIC_APQP_ALLTOPICS = TOPIC_APQP + "/*";

	public static final String TOPIC_APQP_ADD = TOPIC_APQP + "/ITEM/ADD";
	public static final String TOPIC_APQP_UPDATE = TOPIC_APQP + "/ITEM/UPDATE";
	public static final String TOPIC_APQP_DELETE = TOPIC_APQP + "/ITEM/DELETE";
	
	public static final String TOPIC_ORDER="TOPIC_ORDER";
	public static final String TOPIC_ORDER_ALLTOPICS = TOPIC_ORDER + "/*";

	public static final String TOPIC_ORDER_ADD = TOPIC_ORDER + "/ITEM/ADD";
	public static final String TOPIC_ORDER_UPDATE = TOPIC_ORDER + "/ITEM/UPDATE";
	public static final String TOPIC_ORDER_DELETE = TOPIC_ORDER + "/ITEM/DELETE";
	
	/**
	 * The item family defines only a selection subtopic, with no ADD, UPDATE or DELETE.
	 */
	public static final String TOPIC_ITEM="TOPIC_ITEM";
	public static final String TOPIC_ITEM_ALLTOPICS = TOPIC_ITEM +"/*";
	public static final String TOPIC_ITEM_SELECTED = TOPIC_ITEM +"/ITEM/SELECTED";
	

	/**
	 * Instrument subtopics use an "/INSTRUMENT/" segment instead of "/ITEM/", so code that matches
	 * on "/ITEM/" paths will not see them.
	 */
	public static final String TOPIC_INSTRUMENT="TOPIC_INSTRUMENT";
	public static final String TOPIC_INSTRUMENT_ALLTOPICS = TOPIC_INSTRUMENT +"/*";

	public static final String TOPIC_INSTRUMENT_ADD = TOPIC_INSTRUMENT +"/INSTRUMENT/ADD";
	public static final String TOPIC_INSTRUMENT_UPDATE = TOPIC_INSTRUMENT +"/INSTRUMENT/UPDATE";

	/**
	 * "TOPIC_ITEM_MODIFY/..." does not begin with "TOPIC_ITEM/", so TOPIC_ITEM_ALLTOPICS does not
	 * cover this family.
	 */
	public static final String TOPIC_ITEM_MODIFY="TOPIC_ITEM_MODIFY";
	public static final String TOPIC_ITEM_MODIFY_ALLTOPICS = TOPIC_ITEM_MODIFY + "/*";

	public static final String TOPIC_ITEM_MODIFY_ADD = TOPIC_ITEM_MODIFY + "/ITEM/ADD";
	public static final String TOPIC_ITEM_MODIFY_UPDATE = TOPIC_ITEM_MODIFY + "/ITEM/UPDATE";
	public static final String TOPIC_ITEM_MODIFY_DELETE = TOPIC_ITEM_MODIFY + "/ITEM/DELETE";
	
	/**
	 * This root is separate from TOPIC_ORDER. "TOPIC_ORDERS/ORDERS/CREATED" does not begin with
	 * "TOPIC_ORDER/", so the two wildcards stay apart. Its actions also use past-tense names.
	 */
	public static final String TOPIC_ORDERS="TOPIC_ORDERS";
	public static final String TOPIC_ORDERS_ALLTOPICS = TOPIC_ORDERS + "/*";
	
	public static final String TOPIC_ORDERS_CREATED = TOPIC_ORDERS +"/ORDERS/CREATED";
	public static final String TOPIC_ORDERS_DELETED = TOPIC_ORDERS +"/ORDERS/DELETED";
	public static final String TOPIC_ORDERS_UPDATED = TOPIC_ORDERS +"/ORDERS/UPDATED";
	
	public static final String TOPIC_ITEM_NEW_MODIFY="TOPIC_ITEM_NEW_MODIFY";
	public static final String TOPIC_ITEM_NEW_MODIFY_ALLTOPICS = TOPIC_ITEM_NEW_MODIFY + "/*";
	
	public static final String TOPIC_ITEM_NEW_MODIFY_ADD = TOPIC_ITEM_NEW_MODIFY + "/ITEM/ADD";
	public static final String TOPIC_ITEM_NEW_MODIFY_UPDATE = TOPIC_ITEM_NEW_MODIFY + "/ITEM/UPDATE";
	public static final String TOPIC_ITEM_NEW_MODIFY_DELETE = TOPIC_ITEM_NEW_MODIFY + "/ITEM/DELETE";
	
	/**
	 * The item-lock family has no root constant, so the literal "TOPIC_ITEM_LOCK" appears in all
	 * four lines and a rename must change each one.
	 */
	public static final String TOPIC_ITEM_LOCK_ALLTOPICS = "TOPIC_ITEM_LOCK" + "/*";
	public static final String TOPIC_ITEM_LOCK_ADD = "TOPIC_ITEM_LOCK" + "/ITEM/ADD";
	public static final String TOPIC_ITEM_LOCK_UPDATE = "TOPIC_ITEM_LOCK" + "/ITEM/UPDATE";
	public static final String TOPIC_ITEM_LOCK_DELETE = "TOPIC_ITEM_LOCK" + "/ITEM/DELETE";
	
	public static final String TOPIC_MESSAGE="TOPIC_MESSAGE";
	public static final String TOPIC_MESSAGE_ALLTOPICS = TOPIC_MESSAGE + "/*";

	public static final String TOPIC_MESSAGE_ADD = TOPIC_MESSAGE + "/ITEM/ADD";
	public static final String TOPIC_MESSAGE_UPDATE = TOPIC_MESSAGE + "/ITEM/UPDATE";
	public static final String TOPIC_MESSAGE_DELETE = TOPIC_MESSAGE + "/ITEM/DELETE";
	
}
