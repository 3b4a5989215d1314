/*
 * Switches the window to the perspective that follows the active one in the window's perspective
 * stack. After the last perspective it wraps around to the first.
 */
package com.pelladex.logistic.handlers;

import java.util.List;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.basic.MWindowElement;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Shell;

public class SwitchPerspectiveHandler {

	@Execute
	public void execute(Shell shell, EPartService partService, EModelService modelService,
			@Optional MWindow window) {

		MPerspective persp = modelService.getActivePerspective(window);
		MPerspectiveStack stack = findstack(window.getChildren());

		if (stack == null) {
			return;
		}

		// Set once the active perspective is passed; with children A, B, C and B active, the next
		// iteration switches to C.
		boolean trigger = false;

		for (MPerspective p : stack.getChildren()) {

			if (trigger) {
				partService.switchPerspective(p);
				return;
			}

			if (p.equals(persp)) {
				trigger = true;
			}
		}
		// Reached when the active perspective is last or absent from the stack, so with C active
		// it wraps to A.
		if (!stack.getChildren().isEmpty()) {
			partService.switchPerspective(stack.getChildren().get(0));
		}

	}

	/**
	 * Only direct children are searched; the first stack found wins, else null.
	 */
	private MPerspectiveStack findstack(List<MWindowElement> children) {

		if (children != null && !children.isEmpty()) {
			for (MWindowElement element : children) {
				if (element instanceof MPerspectiveStack) {
					return (MPerspectiveStack) element;
				}
			}
		}

		return null;
	}

}
