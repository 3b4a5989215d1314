/*
 * Opens an approval dialog when the part is built; on OK it opens the approve part, carrying the
 * dialog's new preorder and order type in that part's transient data. Whatever the dialog result,
 * it then registers a part listener that, when this same part is activated, waits 500 ms and hides
 * and removes the part on the UI thread. The listener unregisters itself in that step.
 */
package com.pelladex.logistic.parts.build;

import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.dialogs.ApprovalDialog;
import com.pelladex.videosupport.APart;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.IPartListener;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class BuildPart extends APart {
	public static final String ID = "com.pelladex.logistic.build.part";

	@Inject
	EPartService partService;
	@Inject
	MDirtyable dirty;

	IPartListener pl = null;
	
	@PostConstruct
	public void postConstruct(MPart mpart, Composite parent, EMenuService menuService,
			IApprovalService approvalService, IItemService itemService,
			IEclipseContext context, Shell shell,Display display,
			ICustomService customService) {
		
		// The null and true arguments are passed to the dialog as they stand; open() blocks until
		// the dialog closes, so the listener below is only added afterwards.
		ApprovalDialog approvalDialog = new ApprovalDialog(shell, approvalService, itemService, null, true, customService);
		if (approvalDialog.open() == Window.OK) {
			MPart part = partService.createPart("com.pelladex.logistic.approve.part");
			part.getTransientData().put("preorder", approvalDialog.getNewPreorder());
			part.getTransientData().put("orderType", approvalDialog.getNewType());
			partService.showPart(part, EPartService.PartState.ACTIVATE);
		}
		
		// once this part gets activated it hides itself shortly afterwards
		pl = new IPartListener() {
			
			@Override
			public void partVisible(MPart part) {
			}
			
			@Override
			public void partHidden(MPart part) {
			}
			
			@Override
			public void partDeactivated(MPart part) {
			}
			
			@Override
			public void partBroughtToTop(MPart part) {
			}
			
			@Override
			public void partActivated(MPart part) {
				// Only activation of this part counts; activations of other parts, including the
				// approve part just shown, are ignored.
				if (part==mpart) {
					// The delay runs on a Timer background thread, so the hide itself has to be
					// sent back to the SWT display thread below.
					Timer timer = new Timer();
				    timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							display.asyncExec(() -> {
								try {
									// An exception from hiding is printed but does not stop the
									// listener from being removed.
									partService.hidePart(part, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Removing the listener after the hide keeps later activations
								// from scheduling further hides.
								partService.removePartListener(pl);
							});
						}
					}, 500);
				}
			}
		};
		partService.addPartListener(pl);
		
		
	}

	@Focus
	public void onFocus() {
	}

}
