/*
 * Restores saved perspectives into the current window. It reads every ".xml" file in the folder
 * named by SavePerspectiveHandler.getFileNameForPersistence and parses each one with an E4 XMI
 * resource, taking the first root object as an MPerspective. Placeholders in the loaded model are
 * resolved again against the window, and any perspective with the same element id is removed. The
 * loaded perspective is then added beside the active one and switched to. Every file that yields
 * content repeats these steps and shows its own confirmation, so with several files the last one
 * processed ends up active.
 */
package com.pelladex.logistic.handlers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.internal.workbench.E4XMIResourceFactory;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.EPlaceholderResolver;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class LoadPerspectiveHandler {

	@Execute
	public void execute(EPartService partService, EModelService modelService, MWindow window, Shell shell) throws IOException {
		E4XMIResourceFactory e4xmiResourceFactory = new E4XMIResourceFactory();
		for(File actualFile : SavePerspectiveHandler.getFileNameForPersistence().toFile().listFiles()) {
			// Subdirectories and files without the ".xml" suffix are skipped; the suffix test is
			// case-sensitive, so "a.XML" is ignored.
			if (!actualFile.isDirectory() && actualFile.getName().endsWith(".xml")) {
				try(InputStream is = Files.newInputStream(actualFile.toPath());) {
					// a resource for each file: a resource already loaded does not load again
					Resource resource = e4xmiResourceFactory.createResource(null);
					resource.load(is, null);
					// An empty file, or one with no root object, leaves the window untouched and
					// shows no message.
					if (!resource.getContents().isEmpty()) {
						// The cast assumes the saved root is a perspective; any other root type
						// throws ClassCastException out of execute.
						MPerspective loadedPerspective = (MPerspective) resource.getContents().get(0);
						// The saved clone's placeholders have lost their shared element (the menu
						// part): they are pointed again at the window's, as E4 does for snippets.
						EPlaceholderResolver resolver = window.getContext().get(EPlaceholderResolver.class);
						for (MPlaceholder placeholder : modelService.findElements(loadedPerspective, null, MPlaceholder.class, null)) {
							resolver.resolvePlaceholderRef(placeholder, window);
						}
						MPerspective activePerspective = modelService.getActivePerspective(window);
						// Reading the parent before the removal loop keeps it known even when the
						// active perspective shares the loaded id and is itself removed.
						MElementContainer<MUIElement> perspectiveParent = activePerspective.getParent();
						// replace any perspective with the same id before adding the loaded one
						List<MPerspective> alreadyPresentPerspective = modelService.findElements(window, loadedPerspective.getElementId(), MPerspective.class, null);
						for(MPerspective perspective : alreadyPresentPerspective) {
						    modelService.removePerspectiveModel(perspective, window);
						}
						perspectiveParent.getChildren().add(loadedPerspective);

						// Switching happens only after the perspective is in the model, since it
						// must already belong to the window's perspective stack.
						partService.switchPerspective(loadedPerspective);
						MessageDialog.openInformation(shell, "Reset prospettiva confermata", "Reset prospettiva confermata");
					}
				}
			}
		}
	}
}
