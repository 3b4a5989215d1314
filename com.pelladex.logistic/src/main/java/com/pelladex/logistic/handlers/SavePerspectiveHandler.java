/*
 * Saves the active perspective of the current window as an XMI file. The perspective is cloned
 * with the model service, put into a new EMF resource and written to "<elementId>.xml" inside the
 * directory returned by getFileNameForPersistence. That directory is the resolved OSGi default
 * instance area, or the user home as a fallback, with ".appperspective" appended, and it is
 * created when missing.
 */
package com.pelladex.logistic.handlers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.internal.workbench.E4XMIResourceFactory;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class SavePerspectiveHandler {

	@Execute
	public void execute(EModelService modelService, MWindow window, Shell shell) {
		MPerspective activePerspective = modelService.getActivePerspective(window);
		// With no active perspective, the user is informed and nothing is written.
		if (activePerspective == null) {
			MessageDialog.openInformation(shell, "Prospettiva non trovata", "Nno vi sono prospettive attive?");
			return;
		}

		@SuppressWarnings("restriction")
		E4XMIResourceFactory e4xmiResourceFactory = new E4XMIResourceFactory();
		Resource resource = e4xmiResourceFactory.createResource(null);
		// A clone is saved because adding an EObject to a resource's contents detaches it from its
		// current container, which would pull the live perspective out of the window's model.
		MUIElement clonedPerspective = modelService.cloneElement(activePerspective, window);
		resource.getContents().add((EObject) clonedPerspective);
		// The file name is the perspective's element id plus ".xml", so saving the same
		// perspective again overwrites the earlier file; Files.newOutputStream truncates existing
		// files by default.
		Path p = getFileNameForPersistence().resolve(activePerspective.getElementId() + ".xml");
		try (OutputStream outputStream = Files.newOutputStream(p)) {
			resource.save(outputStream, null);
			MessageDialog.openInformation(shell, "Prospettiva salvata", "Prospettiva salvata come " 
					+ p.toString());
		} catch (IOException e) {
			// I/O failures are wrapped in an unchecked exception, so no success dialog appears.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the directory for saved perspectives and tries to create it. For example, with no
	 * instance area set and user.home "/home/u", the result is "/home/u/.appperspective".
	 */
	static Path getFileNameForPersistence() {
		String location = System.getProperty("user.home"); //$NON-NLS-1$
		String area = System.getProperty("osgi.instance.area.default"); //$NON-NLS-1$
		if (area != null && !area.isEmpty()) {
			try {
				// The instance area is a URL string, and FileLocator.resolve turns platform URLs
				// into file URLs; any failure here silently keeps the user home as the base.
				URL urlArea = FileLocator.resolve(new URI(area).toURL());
				location = new File(urlArea.toURI()).toString();
			} catch (Exception e) {
				// ignore deliberately
			}
		}
		location += File.separator + ".appperspective"; //$NON-NLS-1$
		Path p = Paths.get(location);
		// A failure to create the directory is only printed and the path is still returned, so the
		// caller's later write fails with an IOException instead.
		if (!Files.exists(p)) {
			try {
				Files.createDirectories(p);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return p;
	}
}
