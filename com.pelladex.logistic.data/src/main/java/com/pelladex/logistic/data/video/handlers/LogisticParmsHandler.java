/*
 * An e4 command handler that opens a properties dialog on the active shell, built from the
 * preferences the injected item service returns.
 */
package com.pelladex.logistic.data.video.handlers;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.video.dialogs.PropertiesUI;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class LogisticParmsHandler
{
	/**
	 * Opens the properties dialog for the current preferences.
	 */
	@Execute
	public void execute(@Named("activeShell") Shell s, IItemService  itemService) 
	{
		// Preferences are fetched anew on each execution rather than cached.
		PropertiesUI pui = new PropertiesUI(s, itemService.getPreferences());
		pui.open();
	}
}
