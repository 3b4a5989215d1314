/*
 * Declares environment and user services: the current environment, user membership and
 * authorization checks, and a single entry point for running actions. executedAction takes an
 * Action constant together with one of the IActionParam sub-interfaces, which supplies that
 * action's inputs, such as a picking list to print or mail, or the item, lot and quantity for a
 * quantity-delta mail.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.env.Environment;
import com.pelladex.logistic.data.model.Employee;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.PickingList;

import java.nio.file.Path;
import java.util.List;

/**
 * Interfaccia dei servizi di ambiente/utente
 */
public interface IEnvService {
    /**
     * The variation flag and variationId tell whether the print concerns a changed picking list.
     */
    public static interface IPrintPackingList extends IActionParam{
        public Path getPrint();
        public PickingList getPickingList();
		public boolean isVariation() ;
		public long variationId();
    }
    
    /**
     * Besides the flag and the variation id, it carries the previous picking list, so both
     * versions can go into the mail.
     */
    public static interface IMailPackingList extends IActionParam{
        
        public PickingList getPickingList();
		public boolean isVariation();
		public PickingList getPrvPickingList();
		public long variationId();
    }
    
    public static interface IMailMissingControlPlan extends IActionParam{
        
        public String getOrder();
		public String getPhase();
		public int getPrc();
		public String getNote();
		public Employee getEmployee() ;
		public Item getItem();
    }

	public static interface IMailSheet extends IActionParam {

		public abstract String getItem();
	}

	public static interface IMailDelta extends IActionParam {

		public abstract Item getItem();
		public abstract String getLot();
		public abstract String getBarcode();
		public abstract int getQty();
	}

	public static interface IAPQP extends IActionParam {

		public abstract String getItem();
	}

	/**
	 * An empty marker interface that binds every action parameter type to executedAction.
	 */
	public static interface IActionParam {
	}

	public static enum Action {
	    
        PRINT_PACKING_LIST,PRINT_MISSING_LIST,MAIL_QUAL_PACKING_LIST, MAIL_DELTA_QTY, MAIL_SHEET, MAIL_APQP, MAIL_MISSING_CONTROL_PLAN
    }

	/**
	 * O only has to extend IActionParam, so the compiler does not check that the parameter type
	 * matches the chosen Action.
	 */
	public <O extends IActionParam> void executedAction(Action action,O param);

	/**
	 * parms is varargs, so it may be given as zero or more values.
	 */
	public boolean checkAuth(String commandId, String... parms);

	public Environment getEnv();

	public boolean isPartOf(UserType value);

	public String getConnectedUser();

	public List<String> getUsers();
}
