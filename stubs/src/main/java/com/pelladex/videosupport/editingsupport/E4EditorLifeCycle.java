// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport.editingsupport;

import java.util.Collection;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.ISaveHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Base of the application's life cycle class. Once the workbench has started,
 * {@link CustomEventHandler} gives the main window a save handler that runs the dirty part's
 * {@code @Persist} method and reads its {@link SaveAction}: YES and NO let the part close, CANCEL
 * keeps it open.
 */
public abstract class E4EditorLifeCycle {

	/** Id of the main window in the application model. */
	protected abstract String getMainWindowId();

	/**
	 * Handler of UILifeCycle.APP_STARTUP_COMPLETE: installs the save handler in the context of the
	 * main window. partsConfirm tells that the parts' @Persist methods ask the user themselves;
	 * when false the handler asks "save changes?" before running them.
	 */
	public static class CustomEventHandler implements EventHandler {

		private final E4EditorLifeCycle lifeCycle;
		private final MApplication application;
		private final EModelService modelService;
		private final boolean partsConfirm;

		public CustomEventHandler(E4EditorLifeCycle lifeCycle, MApplication application, EModelService modelService,
				boolean partsConfirm) {
			this.lifeCycle = lifeCycle;
			this.application = application;
			this.modelService = modelService;
			this.partsConfirm = partsConfirm;
		}

		@Override
		public void handleEvent(Event event) {
			MUIElement element = modelService.find(lifeCycle.getMainWindowId(), application);
			if (element instanceof MWindow window && window.getContext() != null) {
				window.getContext().set(ISaveHandler.class, new PersistSaveHandler(window, partsConfirm));
			}
		}
	}

	private static class PersistSaveHandler implements ISaveHandler {

		private final MWindow window;
		private final boolean partsConfirm;

		PersistSaveHandler(MWindow window, boolean partsConfirm) {
			this.window = window;
			this.partsConfirm = partsConfirm;
		}

		@Override
		public boolean save(MPart part, boolean confirm) {
			if (confirm && !partsConfirm) {
				Save answer = promptToSave(part);
				if (answer == Save.CANCEL) {
					return false;
				}
				if (answer == Save.NO) {
					return true;
				}
			}
			if (part.getObject() == null) {
				return true;
			}
			// A part without @Persist, or whose @Persist returns nothing, counts as saved.
			Object result = ContextInjectionFactory.invoke(part.getObject(), Persist.class, part.getContext(), SaveAction.YES);
			return result != SaveAction.CANCEL;
		}

		@Override
		public boolean saveParts(Collection<MPart> dirtyParts, boolean confirm) {
			for (MPart part : dirtyParts) {
				if (!save(part, confirm)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public Save promptToSave(MPart dirtyPart) {
			int answer = MessageDialog.open(MessageDialog.QUESTION_WITH_CANCEL, shell(), "Conferma",
					"Salvare le modifiche a '" + dirtyPart.getLocalizedLabel() + "'?", 0, "Sì", "No", "Annulla");
			return answer == 0 ? Save.YES : answer == 1 ? Save.NO : Save.CANCEL;
		}

		@Override
		public Save[] promptToSave(Collection<MPart> dirtyParts) {
			Save[] answers = new Save[dirtyParts.size()];
			int i = 0;
			for (MPart part : dirtyParts) {
				answers[i] = promptToSave(part);
				if (answers[i++] == Save.CANCEL) {
					java.util.Arrays.fill(answers, Save.CANCEL);
					break;
				}
			}
			return answers;
		}

		private Shell shell() {
			if (window.getWidget() instanceof Shell s && !s.isDisposed()) {
				return s;
			}
			return Display.getDefault().getActiveShell();
		}
	}
}
