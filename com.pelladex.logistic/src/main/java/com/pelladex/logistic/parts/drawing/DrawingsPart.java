/*
 * An Eclipse 4 part that stacks an item selector over a drawings analysis panel in a one-column
 * grid. Both children are created with ContextInjectionFactory.make from the part's context, so
 * they receive that context's injections, and then build their widgets inside their own
 * composites. The selector's row fills the width at a fixed 300 pixel height hint, while the
 * analysis row also takes all spare height.
 */
package com.pelladex.logistic.parts.drawing;

import com.pelladex.logistic.parts.analysis.DrawingsAnalyisisPart;
import com.pelladex.logistic.parts.analysis.ItemSelectorPart;
import com.pelladex.videosupport.APart;

import jakarta.annotation.PostConstruct;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("restriction")
public class DrawingsPart  extends APart {
	
	public static final String ID = "com.pelladex.logistic.drawings.part";

	private ItemSelectorPart itemAnalysisPart;
	private DrawingsAnalyisisPart drawingsAnalyisisPart;

	@PostConstruct
	public void createComposite(Composite parent, IEclipseContext context, MPart part) {
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayout(new GridLayout(1, false));
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		itemAnalysisPart = (ItemSelectorPart) ContextInjectionFactory.make(ItemSelectorPart.class, context);
		drawingsAnalyisisPart = (DrawingsAnalyisisPart) ContextInjectionFactory.make(DrawingsAnalyisisPart.class, context);
		Composite c = new Composite(content, SWT.NONE);
		GridData gd = null;
		c.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		gd.heightHint = 300;
		itemAnalysisPart.createComposite(c, "true", part);
		c = new Composite(content, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		drawingsAnalyisisPart.createComposite(c, "false", part);
	}
	
	/**
	 * Focus goes to the item selector, which createComposite must have created first.
	 */
	@Focus
	public void setFocus() {
		itemAnalysisPart.setFocus();
	}

}
