/*
 * Reuses the setup list of MgrSetupPart and supplies what that class asks of a subclass: which
 * machine status entries to list, the message for a newly found one and the command a double click
 * runs. createComposite and storeState are overridden just to inject preferences from this part's
 * own node, so the inherited code keeps this list's columns apart from the setup list's.
 */
package com.pelladex.logistic.parts.quality.approval;

import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdStatus;
import com.pelladex.logistic.handlers.OpenEditApprovalHandler;
import com.pelladex.logistic.parts.quality.setup.MgrSetupPart;

import jakarta.annotation.PostConstruct;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.swt.widgets.Composite;

/**
 * Lists the machine status entries waiting for a quality approval or with one in progress, as the
 * setup list does for setups (reload button, service changes, ten-minute timer with its alert). A
 * double click opens the approval of the selected entry. The column layout is kept under its own
 * preference node.
 */
public class MgrApprovalPart extends MgrSetupPart {

	/**
	 * Also the preference node path, so changing this id leaves the saved column layout behind
	 * under the old node.
	 */
	public static final String ID = "com.pelladex.logistic.quality.approvalquery.part";

	@Override
	@PostConstruct
	public void createComposite(Composite parent, @Preference(nodePath = ID) IEclipsePreferences prefs) {
		super.createComposite(parent, prefs);
	}

	@Override
	@PersistState
	public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
		super.storeState(prefs);
	}

	@Override
	@Focus
	public void setFocus() {
		txtSearch.setFocus();
	}

	/** Keeps the entries waiting for the approval or with the approval started. */
	@Override
	protected boolean isListed(ToolProdData p) {
		// Every other status drops the entry from the list.
		return p.getStatus() == ToolProdStatus.QUALITY_WAIT || p.getStatus() == ToolProdStatus.QUALITY_START;
	}

	@Override
	protected String newEntryMessage() {
		return "E' stato trovato un nuovo benestare da gestire";
	}

	@Override
	protected String editCommand() {
		return OpenEditApprovalHandler.ID;
	}
}
