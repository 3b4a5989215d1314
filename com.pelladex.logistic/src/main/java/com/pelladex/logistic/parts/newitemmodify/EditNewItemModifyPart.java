/*
 * Edits one ItemNewSheetModify through AEditItemSheetPart, which calls the accessors here to read
 * and write the head, the cycle rows, the actions and their files. loadData takes a new or reread
 * sheet from the service's "New" methods, buildPaths adds the new drawing and VCP fields, and
 * setHead copies the head values and both paths into the sheet before store saves it with
 * saveItemNew. An action counts as done only when its request is set and is not NO. Actions also
 * carry a priority and attached files, built and read through newFile, fileName and fileContent.
 */
package com.pelladex.logistic.parts.newitemmodify;

import com.pelladex.logistic.data.IItemModifyService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemNewSheetModify;
import com.pelladex.logistic.data.model.ItemNewSheetModifyAction;
import com.pelladex.logistic.data.model.ItemNewSheetModifyActionFile;
import com.pelladex.logistic.data.model.ItemNewSheetModifyActionRequestType;
import com.pelladex.logistic.data.model.ItemNewSheetModifyCycle;
import com.pelladex.logistic.parts.AEditItemSheetPart;

import jakarta.inject.Inject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Editor of an item change sheet: the item and versions it changes, the drawings, the changed
 * ballooned quotes (cycle) and the actions each office has to confirm. The sheet closes itself, and
 * the MAIL_SHEET mail goes out, when no action is left to do; files can be attached to the actions.
 */
public class EditNewItemModifyPart extends AEditItemSheetPart<ItemNewSheetModify, ItemNewSheetModifyAction, ItemNewSheetModifyActionFile, ItemNewSheetModifyCycle> {

	public static final String ID = "com.pelladex.logistic.newmodifypartedit.part";

	@Inject
	IItemModifyService sheetService;

	Text vcpPath;
	Text newPath;

	public EditNewItemModifyPart() {
		super(ItemNewSheetModifyAction.class, ItemNewSheetModifyCycle.class);
	}

	@Override
	protected void loadData(Map<String, Object> transientData) {
		// Without "actualData" a new sheet is opened, with the standard actions of the service.
		if (!transientData.containsKey("actualData")) {
			actualData = sheetService.newItemNew();
			return;
		}
		// The selected row is read again, so the part edits the stored sheet.
		actualData = sheetService.refreshItemNew((ItemNewSheetModify) transientData.get("actualData"));
		// Only a stored sheet relabels the part, as "NUOVA scheda di modifica" followed by its id.
		mpart.setLabel("NUOVA scheda di modifica " + actualData.getId());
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
		// New drawing first, then VCP; paths() returns them in the same order.
		newPath = buildPath(p, "Nuovo disegno (file)");
		vcpPath = buildPath(p, "VCP");
	}

	@Override
	protected Text[] paths() {
		return new Text[] { newPath, vcpPath };
	}

	@Override
	protected void showPaths() {
		newPath.setText(Optional.ofNullable(actualData.getNewPath()).orElse(""));
		vcpPath.setText(Optional.ofNullable(actualData.getVcpPath()).orElse(""));
	}

	@Override
	protected void buildActions(Composite parent) {
		// The file area is added only when the actions group is actually returned.
		Group g = buildActions(parent, 320);
		if (g != null) {
			buildFiles(g, ItemNewSheetModifyActionFile.class);
		}
	}

	/**
	 * An action is done once it has a request other than "Da fare".
	 */
	@Override
	protected boolean isDone(ItemNewSheetModifyAction a) {
		return a.getRequestType() != null && a.getRequestType() != ItemNewSheetModifyActionRequestType.NO;
	}

	@Override
	protected void setHead(ItemNewSheetModify sheet, Item current, String currentVersion, String newItem, String newVersion, String note) {
		sheet.setCurrentItem(current);
		sheet.setCurrentVersion(currentVersion);
		sheet.setNewItem(newItem);
		sheet.setNewVersion(newVersion);
		// The paths are read from the fields at this point, while the other head values arrive as
		// arguments.
		sheet.setNewPath(newPath.getText());
		sheet.setVcpPath(vcpPath.getText());
		sheet.setNote(note);
	}

	@Override
	protected void store(ItemNewSheetModify sheet) throws Exception {
		sheetService.saveItemNew(sheet);
	}

	@Override
	protected String currentUser() {
		return sheetService.getCurrentUser();
	}

	@Override
	protected List<ItemNewSheetModifyAction> actionsOf(ItemNewSheetModify sheet) {
		return sheet.getActions();
	}

	@Override
	protected boolean isClosed(ItemNewSheetModify sheet) {
		return sheet.isClosed();
	}

	@Override
	protected LocalDateTime endDateOf(ItemNewSheetModify sheet) {
		return sheet.getEndDate();
	}

	@Override
	protected void close(ItemNewSheetModify sheet, boolean closed, LocalDateTime endDate) {
		sheet.setClosed(closed);
		sheet.setEndDate(endDate);
	}

	@Override
	protected Item currentItemOf(ItemNewSheetModify sheet) {
		return sheet.getCurrentItem();
	}

	@Override
	protected String currentVersionOf(ItemNewSheetModify sheet) {
		return sheet.getCurrentVersion();
	}

	@Override
	protected String newItemOf(ItemNewSheetModify sheet) {
		return sheet.getNewItem();
	}

	@Override
	protected String newVersionOf(ItemNewSheetModify sheet) {
		return sheet.getNewVersion();
	}

	@Override
	protected String sheetNoteOf(ItemNewSheetModify sheet) {
		return sheet.getNote();
	}

	@Override
	protected List<ItemNewSheetModifyCycle> cycleOf(ItemNewSheetModify sheet) {
		return sheet.getCycle();
	}

	@Override
	protected ItemNewSheetModifyCycle newCycle(ItemNewSheetModify sheet) {
		// New cycle rows are created already bound to this sheet.
		return new ItemNewSheetModifyCycle(sheet);
	}

	@Override
	protected Object requestOf(ItemNewSheetModifyAction a) {
		return a.getRequestType();
	}

	@Override
	protected boolean isRequestNote(ItemNewSheetModifyAction a) {
		return a.isRequestNote();
	}

	@Override
	protected String noteOf(ItemNewSheetModifyAction a) {
		return a.getNote();
	}

	@Override
	protected String descriptionOf(ItemNewSheetModifyAction a) {
		return a.getDescription();
	}

	@Override
	protected void setApprover(ItemNewSheetModifyAction a, String user, LocalDateTime date) {
		a.setApproveUser(user);
		a.setApproveDate(date);
	}

	@Override
	protected int priorityOf(ItemNewSheetModifyAction a) {
		return a.getPriority();
	}

	@Override
	protected List<ItemNewSheetModifyActionFile> filesOf(ItemNewSheetModifyAction a) {
		return a.getFiles();
	}

	@Override
	protected ItemNewSheetModifyActionFile newFile(ItemNewSheetModifyAction a, String name, byte[] content) {
		// Each new file is built with its owning action, name and content.
		return new ItemNewSheetModifyActionFile(a, name, content);
	}

	@Override
	protected String fileName(ItemNewSheetModifyActionFile f) {
		return f.getFileName();
	}

	@Override
	protected byte[] fileContent(ItemNewSheetModifyActionFile f) {
		return f.getFileContent();
	}
}
