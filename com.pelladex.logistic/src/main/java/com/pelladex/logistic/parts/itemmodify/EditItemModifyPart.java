/*
 * Edits one item change sheet through AEditItemSheetPart, supplying the accessors the base part
 * calls to read and write items, versions, note, cycle rows and actions. loadData chooses a new or
 * reread sheet from IItemModifyService, buildPaths adds the current and new drawing fields, and
 * setHead copies the head values and both paths into the sheet before store saves it. Changing an
 * action's request records the current user and time as its approver. Actions carry no files,
 * hence Object as the file type, and actionColors supplies no ColorProvider.
 */
package com.pelladex.logistic.parts.itemmodify;

import com.pelladex.logistic.data.IItemModifyService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemSheetModify;
import com.pelladex.logistic.data.model.ItemSheetModifyAction;
import com.pelladex.logistic.data.model.ItemSheetModifyCycle;
import com.pelladex.logistic.parts.AEditItemSheetPart;
import com.pelladex.videosupport.ColorProvider;

import jakarta.inject.Inject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Editor of an item change sheet: the item and versions it changes, the drawings, the changed
 * ballooned quotes (cycle) and the actions each office has to confirm. The sheet closes itself, and
 * the MAIL_SHEET mail goes out, when every action has a request.
 */
public class EditItemModifyPart extends AEditItemSheetPart<ItemSheetModify, ItemSheetModifyAction, Object, ItemSheetModifyCycle> {

	public static final String ID = "com.pelladex.logistic.modifypartedit.part";

	@Inject
	IItemModifyService sheetService;

	Text oldPath;
	Text newPath;

	public EditItemModifyPart() {
		super(ItemSheetModifyAction.class, ItemSheetModifyCycle.class);
	}

	@Override
	protected void loadData(Map<String, Object> transientData) {
		// Without "actualData" a new sheet is opened, with the standard actions of the service.
		if (!transientData.containsKey("actualData")) {
			actualData = sheetService.newItem();
			return;
		}
		// The selected row is read again, so the part edits the stored sheet.
		actualData = sheetService.refreshItem((ItemSheetModify) transientData.get("actualData"));
		// Only a stored sheet relabels the part with its id; a new one keeps the default label.
		mpart.setLabel("Scheda di modifica " + actualData.getId());
	}

	@Override
	protected String info(String fresh, String opened, String completed) {
		// Passes this sheet's id, opener, open date, closed flag and end date along with the three
		// state words.
		return info(actualData.getId(), actualData.getOpenUser(), actualData.getOpenDate(), actualData.isClosed(),
				actualData.getEndDate(), fresh, opened, completed);
	}

	@Override
	protected void buildPaths(Composite p) {
		// The order here matches paths(): old drawing first, then new drawing.
		oldPath = buildPath(p, "Disegno attuale");
		newPath = buildPath(p, "Nuovo disegno (file)");
	}

	@Override
	protected Text[] paths() {
		return new Text[] { oldPath, newPath };
	}

	@Override
	protected void showPaths() {
		oldPath.setText(Optional.ofNullable(actualData.getOldPath()).orElse(""));
		newPath.setText(Optional.ofNullable(actualData.getNewPath()).orElse(""));
	}

	@Override
	protected void buildActions(Composite parent) {
		// The returned group is not used, so this part gets the action table without a file area.
		buildActions(parent, 400);
	}

	/** Whoever changes the request is recorded as its approver. */
	@Override
	protected void requestChanged(ItemSheetModifyAction a) {
		// The time is taken when the request changes, not when the sheet is saved.
		setApprover(a, sheetService.getCurrentUser(), LocalDateTime.now());
	}

	@Override
	protected ColorProvider actionColors() {
		return null;
	}

	/** An action is done once it has a request. */
	@Override
	protected boolean isDone(ItemSheetModifyAction a) {
		return a.getRequestType() != null;
	}

	@Override
	protected void setHead(ItemSheetModify sheet, Item current, String currentVersion, String newItem, String newVersion, String note) {
		sheet.setCurrentItem(current);
		sheet.setCurrentVersion(currentVersion);
		sheet.setNewItem(newItem);
		sheet.setNewVersion(newVersion);
		// The paths are read from the fields at this point, while the other head values arrive as
		// arguments.
		sheet.setOldPath(oldPath.getText());
		sheet.setNewPath(newPath.getText());
		sheet.setNote(note);
	}

	@Override
	protected void store(ItemSheetModify sheet) throws Exception {
		sheetService.saveItem(sheet);
	}

	@Override
	protected String currentUser() {
		return sheetService.getCurrentUser();
	}

	@Override
	protected List<ItemSheetModifyAction> actionsOf(ItemSheetModify sheet) {
		return sheet.getActions();
	}

	@Override
	protected boolean isClosed(ItemSheetModify sheet) {
		return sheet.isClosed();
	}

	@Override
	protected LocalDateTime endDateOf(ItemSheetModify sheet) {
		return sheet.getEndDate();
	}

	@Override
	protected void close(ItemSheetModify sheet, boolean closed, LocalDateTime endDate) {
		sheet.setClosed(closed);
		sheet.setEndDate(endDate);
	}

	@Override
	protected Item currentItemOf(ItemSheetModify sheet) {
		return sheet.getCurrentItem();
	}

	@Override
	protected String currentVersionOf(ItemSheetModify sheet) {
		return sheet.getCurrentVersion();
	}

	@Override
	protected String newItemOf(ItemSheetModify sheet) {
		return sheet.getNewItem();
	}

	@Override
	protected String newVersionOf(ItemSheetModify sheet) {
		return sheet.getNewVersion();
	}

	@Override
	protected String sheetNoteOf(ItemSheetModify sheet) {
		return sheet.getNote();
	}

	@Override
	protected List<ItemSheetModifyCycle> cycleOf(ItemSheetModify sheet) {
		return sheet.getCycle();
	}

	@Override
	protected ItemSheetModifyCycle newCycle(ItemSheetModify sheet) {
		// New cycle rows are created already bound to this sheet.
		return new ItemSheetModifyCycle(sheet);
	}

	@Override
	protected Object requestOf(ItemSheetModifyAction a) {
		return a.getRequestType();
	}

	@Override
	protected boolean isRequestNote(ItemSheetModifyAction a) {
		return a.isRequestNote();
	}

	@Override
	protected String noteOf(ItemSheetModifyAction a) {
		return a.getNote();
	}

	@Override
	protected String descriptionOf(ItemSheetModifyAction a) {
		return a.getDescription();
	}

	@Override
	protected void setApprover(ItemSheetModifyAction a, String user, LocalDateTime date) {
		a.setApproveUser(user);
		a.setApproveDate(date);
	}
}
