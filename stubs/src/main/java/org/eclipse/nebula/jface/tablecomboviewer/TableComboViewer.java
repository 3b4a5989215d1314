// Stand-in for the Nebula TableCombo viewer (not on Maven Central): written from its callers in this project.
package org.eclipse.nebula.jface.tablecomboviewer;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * A drop-down whose list is a table, so the label provider's colours show on its rows. The viewer
 * works on the table of the drop-down; the field shows the label of the selected element.
 */
public class TableComboViewer extends TableViewer {

	private final TableCombo tableCombo;

	public TableComboViewer(Composite parent, int style) {
		this(new TableCombo(parent, style));
	}

	private TableComboViewer(TableCombo tableCombo) {
		super(tableCombo.table);
		this.tableCombo = tableCombo;
		addSelectionChangedListener(e -> showSelection());
	}

	/** The field with its drop-down button, to be laid out by the caller. */
	public TableCombo getTableCombo() {
		return tableCombo;
	}

	@Override
	protected void internalRefresh(Object element, boolean updateLabels) {
		super.internalRefresh(element, updateLabels);
		showSelection();
	}

	private void showSelection() {
		Object element = getStructuredSelection().getFirstElement();
		IBaseLabelProvider provider = getLabelProvider();
		String text = element == null ? ""
				: provider instanceof ILabelProvider lp ? lp.getText(element)
				: provider instanceof ITableLabelProvider tp ? tp.getColumnText(element, 0)
				: String.valueOf(element);
		if (!tableCombo.text.isDisposed()) {
			tableCombo.text.setText(text == null ? "" : text);
		}
	}

	/**
	 * Read-only field and arrow button; the list opens below the field, up to ten rows high, and
	 * closes when a row is clicked, on Return or Escape, or when it loses focus.
	 */
	public static class TableCombo extends Composite {

		private static final int VISIBLE_ROWS = 10;

		private final Text text;
		private final Shell popup;
		private final Table table;
		private long hiddenAt;

		TableCombo(Composite parent, int style) {
			// The style argument is ignored in this stub, so the field is always read-only with a
			// border. Nebula's TableCombo, by contrast, takes BORDER, READ_ONLY and FLAT from the
			// style, and its text can be typed in unless READ_ONLY is given.
			super(parent, SWT.NONE);
			GridLayout layout = new GridLayout(2, false);
			layout.marginWidth = layout.marginHeight = layout.horizontalSpacing = 0;
			setLayout(layout);
			text = new Text(this, SWT.BORDER | SWT.READ_ONLY);
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			Button arrow = new Button(this, SWT.ARROW | SWT.DOWN);
			arrow.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true));
			popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
			popup.setLayout(new FillLayout());
			table = new Table(popup, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.BORDER);

			arrow.addListener(SWT.Selection, e -> toggle());
			text.addListener(SWT.MouseDown, e -> toggle());
			table.addListener(SWT.MouseUp, e -> hide());
			table.addListener(SWT.Traverse, e -> {
				if (e.detail == SWT.TRAVERSE_RETURN || e.detail == SWT.TRAVERSE_ESCAPE) {
					e.doit = false;
					hide();
				}
			});
			popup.addListener(SWT.Deactivate, e -> hide());
			addListener(SWT.Dispose, e -> popup.dispose());
		}

		private void hide() {
			if (popup.isVisible()) {
				popup.setVisible(false);
				hiddenAt = System.currentTimeMillis();
			}
		}

		private void toggle() {
			// A click on the button while the list is open first deactivates the list; it must
			// not open it again.
			if (popup.isVisible() || System.currentTimeMillis() - hiddenAt < 250) {
				hide();
				return;
			}
			Point size = getSize();
			Point location = toDisplay(0, size.y);
			int rows = Math.max(1, Math.min(VISIBLE_ROWS, table.getItemCount()));
			int width = Math.max(size.x, table.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			popup.setBounds(location.x, location.y, width, rows * table.getItemHeight() + 2 * table.getBorderWidth() + 4);
			popup.setVisible(true);
			popup.setActive();
			table.setFocus();
		}
	}
}
