/*
 * Workbench lifecycle hooks for the logistic application, built on the editor lifecycle base
 * class. Only the additions step does any work: it registers a CustomEventHandler for the
 * startup-complete event, passing it this lifecycle, the application model and the model service.
 * The context-creation, pre-save and removals hooks are empty.
 */
package com.pelladex.logistic;

import com.pelladex.videosupport.editingsupport.E4EditorLifeCycle;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.lifecycle.PostContextCreate;
import org.eclipse.e4.ui.workbench.lifecycle.PreSave;
import org.eclipse.e4.ui.workbench.lifecycle.ProcessAdditions;
import org.eclipse.e4.ui.workbench.lifecycle.ProcessRemovals;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

public class E4LifeCycle extends E4EditorLifeCycle{

	@PostContextCreate
	void postContextCreate() {
	}

	@PreSave
	void preSave(IEclipseContext workbenchContext) {
	}

	@ProcessAdditions
	void processAdditions(IEventBroker eventBroker, IEclipseContext workbenchContext, MApplication application, EModelService modelService,
			IEclipseContext eContext) {
		eventBroker.subscribe(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE, new CustomEventHandler(this, application, modelService, true));
	}

	@ProcessRemovals
	void processRemovals(IEclipseContext workbenchContext) {
	}

	@Override
	protected String getMainWindowId() {
		// Main window id handed to the base class through this override.
		return "com.pelladex.logistic.window.main";
	}
}
