/*
 * E4 command handler that moves an instrument to a new position, in either production or quality
 * mode. The instrument comes from the selection, either directly or as the inner instrument of a
 * selected QuoteInstr, which also supplies a tool, its default position and, in production, the
 * quotes to join. One of two dialogs collects the input, and the chosen values are then written
 * through the instrument service. Instruments marked for simple validation get a validation dialog
 * in production, and its results are recorded before the common position update.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentControlQuote;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.Position;
import com.pelladex.logistic.dialogs.PositionDialog;
import com.pelladex.logistic.dialogs.PositionValidationDialog;
import com.pelladex.logistic.parts.quality.setup.acc.QuoteInstr;

import jakarta.inject.Named;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class SetInstrumentPositionHandler {
	public static final String ID = "com.pelladex.logistic.handler.setinstrumentposition";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Instrument instrument,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) QuoteInstr quoteInstr,
			Shell shell,
			IInstrumentService instrService,
			IItemService itemService,
			IMachineLogisticService machineService,
			@Named("prod") String prod) {
		
		String position = null;
		// Only the exact string "YES" selects production mode; any other value, null included,
		// selects quality positions and behaviour.
		boolean inprod = "YES".equals(prod);
		List<Position> positions = inprod ? itemService.getProdPositions() : itemService.getQualPositions();
		List<AControlQuote> quotes = null;
		List<InstrumentControlQuote> cntrlQ = null;
		MachineTool tool = null;
		// A selected QuoteInstr takes precedence: its inner instrument replaces any directly
		// injected Instrument, and its tool gives the default position.
		if(quoteInstr != null) {
			tool = quoteInstr.getTool();
			position = quoteInstr.getTool().getDftPosition();
			instrument = quoteInstr.getInnerInstrument();
			if(inprod) {
				// The parent may be absent, in which case quotes stay null; the raw cast treats
				// the parent's quote list as a list of AControlQuote.
				quotes = (List) java.util.Optional.ofNullable(quoteInstr.getParent()).map(parent -> parent.getQuotes()).orElse(null);
				cntrlQ = instrService.getInstrumentQuotes(quoteInstr.getTool());
			}
		}

		// in production the choice is limited to the tool's default position
		String fPosition = position;
		// For example, a default position "A1" narrows the list to positions whose code is "A1". A
		// null or empty default position keeps every position, as does quality mode. fPosition is
		// an effectively final copy so that the lambda can use it.
		if(inprod && position != null && !position.isEmpty()) {
			positions = positions.stream().filter(p -> p.getCode().equals(fPosition)).collect(Collectors.toList());
		}

		PositionDialog chosenDialog;
		// The validation dialog is used only in production and only when the family or the
		// instrument itself requires simple validation; it also receives the min and max range and
		// the quality employees.
		if((instrument.getFamily().isSimpleValidation() || instrument.isSimpleValidation()) && inprod) {
			PositionValidationDialog validationDialog = new PositionValidationDialog(shell,positions, instrument.getMin(),instrument.getMax(),
					machineService.getQualityEmpoloyees(), quotes, cntrlQ, instrument, inprod, itemService, machineService, instrService, 
					tool, quoteInstr != null);
			chosenDialog = validationDialog;
			if(validationDialog.open() == IDialogConstants.OK_ID) {
				try {
					// The validation values are stored first. Errors here are reported, but
					// execution continues to the position update below.
					instrService.updatePositonandValidate(instrument, validationDialog.getPosition(), 
							inprod, validationDialog.getEmployee(), validationDialog.getVal1(), 
							validationDialog.getVal2(), validationDialog.getNote());
				} catch(NumberFormatException e) {
					// A NumberFormatException gets its own message, because it arises from entered
					// or standard values that are not numeric.
					MessageDialog.openError(shell, "I valori forniti o i valori standard non sono numerici", e.getMessage());
					e.printStackTrace();
				} catch (Exception e) {
					MessageDialog.openError(shell, "Errore in fase di aggiornamento strumento", e.getMessage());
					e.printStackTrace();
				}
			} else {
				// Cancelling either dialog returns before any service call, so nothing is changed.
				return;
			}
		} else {
			PositionDialog posDialog =  new PositionDialog(shell, positions, quotes, cntrlQ,instrument, inprod, itemService, machineService, instrService, tool, quoteInstr != null);
			chosenDialog = posDialog;
			if(posDialog.open() != IDialogConstants.OK_ID) {
				return;
			}
		}
		// This block runs after both dialogs. The position is updated, the quotes chosen in the
		// dialog are joined to its tool when present, and in quality mode every quote join of the
		// instrument is removed.
		try {
			instrService.updatePositon(instrument, chosenDialog.getPosition(), inprod);
			if(chosenDialog.getJoinedQuotes() != null) {
				instrService.joinQuotes(chosenDialog.getTool(), instrument, chosenDialog.getJoinedQuotes());
			}
			if(!inprod) {
				instrService.unjoinQuotes(instrument);
			}
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di aggiornamento strumento", e.getMessage());
			e.printStackTrace();
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Instrument instr,
							@Optional @Named(IServiceConstants.ACTIVE_SELECTION) QuoteInstr quoteInstr,
							Shell shell,
							IEnvService envSrv) {	
		// The command is enabled for a QuoteInstr that carries an inner instrument or for a plain
		// Instrument, in both cases only if this handler's ID is authorised.
		if (((quoteInstr != null 
				&& quoteInstr.getInnerInstrument() != null) || instr != null) && 
				envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
}
