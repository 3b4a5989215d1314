// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport;

import com.pelladex.videosupport.jfacesupport.IFilter;
import com.pelladex.videosupport.jfacesupport.IFilterTreePatternProvider;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.FormatStyle;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.AbstractColumnLayout;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Builds the columns of a TableViewer or TreeViewer from the {@link UITableColumn} and
 * {@link UITableInnerColumn} annotations of the row class, in columnOrder: header label and
 * width, text formatted by type and scale, colours from the column's and the table's
 * {@link ColorProvider} (the column's wins when it gives a colour), sorting by clicking the
 * header of sortable columns, cell editors on editable columns reporting to the
 * {@link IModelModifyListener}, and a filter keeping the rows whose filterable columns contain the
 * text of the filter supplier (read again on every refresh, case-insensitive, empty shows all).
 * When the viewer's control is alone in a composite without layout, that composite gets a column
 * layout sized by columnSize.
 */
public class ATableBuilder {

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT);
	private static final DateTimeFormatter DATE_TYPED = DateTimeFormatter.ofPattern("d/M/uuuu");
	private static final DateTimeFormatter DATE_TIME_TYPED = DateTimeFormatter.ofPattern("d/M/uuuu H:mm");
	/** Returned by a parse when the editor gave no value to write. */
	private static final Object UNCHANGED = new Object();

	private final ColumnViewer viewer;
	private final Supplier<String> filterSupplier;
	private final IFilterTreePatternProvider treeProvider;
	private final IModelModifyListener listener;
	private final Class<?> modelClass;
	private final boolean readOnly;
	private final boolean sortable;
	private final boolean keyColumnsOnly;
	private final ColorProvider colorProvider;
	private final List<Column> columns = new ArrayList<>();
	private final Sorter sorter = new Sorter();

	private ATableBuilder(ColumnViewer viewer, Supplier<String> filterSupplier, IModelModifyListener listener,
			Class<?> modelClass, boolean readOnly, boolean sortable, boolean keyColumnsOnly, ColorProvider colorProvider,
			IFilterTreePatternProvider treeProvider) {
		this.viewer = viewer;
		this.filterSupplier = filterSupplier;
		this.listener = listener;
		this.modelClass = modelClass;
		this.readOnly = readOnly;
		this.sortable = sortable;
		this.keyColumnsOnly = keyColumnsOnly;
		this.colorProvider = colorProvider;
		this.treeProvider = treeProvider;
	}

	/**
	 * filterSupplier and listener may be null (no filter, edits only written on the rows);
	 * colorProvider, when given, colours every column of every row.
	 */
	public static ATableBuilder get(ColumnViewer viewer, Supplier<String> filterSupplier, IModelModifyListener listener,
			Class<?> modelClass, ColorProvider colorProvider) {
		return new ATableBuilder(viewer, filterSupplier, listener, modelClass, false, true, false, colorProvider, null);
	}

	/** As the five-argument form, for a tree whose leaves are filtered by treeProvider. */
	public static ATableBuilder get(ColumnViewer viewer, Supplier<String> filterSupplier,
			IFilterTreePatternProvider treeProvider, IModelModifyListener listener, Class<?> modelClass,
			ColorProvider colorProvider) {
		return new ATableBuilder(viewer, filterSupplier, listener, modelClass, false, true, false, colorProvider,
				treeProvider);
	}

	/**
	 * Full form: readOnly turns off every editor, sortable turns header sorting on, keyColumnsOnly
	 * builds only the key and main columns.
	 */
	public static ATableBuilder get(ColumnViewer viewer, Supplier<String> filterSupplier, IModelModifyListener listener,
			Class<?> modelClass, boolean readOnly, boolean sortable, boolean keyColumnsOnly, ColorProvider colorProvider,
			IFilterTreePatternProvider treeProvider) {
		return new ATableBuilder(viewer, filterSupplier, listener, modelClass, readOnly, sortable, keyColumnsOnly,
				colorProvider, treeProvider);
	}

	/** Creates the columns; a row class without columns or with unusable annotations throws. */
	public void init() {
		collect(modelClass, new Method[0], new int[0], null, 0);
		if (keyColumnsOnly) {
			columns.removeIf(c -> !c.ann.keyColumn() && !c.ann.mainColumn());
		}
		if (columns.isEmpty()) {
			throw new VideoRuntimeException("Nessuna colonna definita per " + modelClass.getSimpleName());
		}
		columns.sort(Comparator.<Column, int[]>comparing(c -> c.order, Arrays::compare)
				.thenComparing(c -> !c.ann.keyColumn())
				.thenComparing(c -> !c.ann.mainColumn())
				.thenComparing(c -> c.getter().getName()));

		Control control = viewer.getControl();
		Composite parent = control.getParent();
		AbstractColumnLayout layout = parent.getLayout() instanceof AbstractColumnLayout l ? l : null;
		if (parent.getLayout() == null && parent.getChildren().length == 1) {
			layout = control instanceof Tree ? new TreeColumnLayout() : new TableColumnLayout();
			parent.setLayout(layout);
		}
		for (Column column : columns) {
			createColumn(column, layout);
		}
		if (filterSupplier != null) {
			viewer.addFilter(new TextFilter());
		}
		if (columns.stream().anyMatch(c -> c.ann.selectable())) {
			control.addListener(SWT.KeyDown, this::copySelectable);
		}
		parent.layout(true);
	}

	private void collect(Class<?> type, Method[] path, int[] order, ColorProvider innerColors, int depth) {
		for (Method m : type.getMethods()) {
			if (m.isBridge() || m.getParameterCount() != 0 || m.getReturnType() == void.class) {
				continue;
			}
			UITableColumn column = annotation(m, UITableColumn.class);
			if (column != null) {
				columns.add(new Column(type, append(path, m), append(order, column.columnOrder()), column, innerColors));
			}
			UITableInnerColumn inner = annotation(m, UITableInnerColumn.class);
			if (inner != null && depth < 4) {
				collect(m.getReturnType(), append(path, m), append(order, inner.columnOrder()),
						inner.colorProvider() == ColorProvider.class ? innerColors : instance(inner.colorProvider()),
						depth + 1);
			}
		}
	}

	private void createColumn(Column column, AbstractColumnLayout layout) {
		int align = isNumber(column.getter().getReturnType()) ? SWT.RIGHT : SWT.LEFT;
		ViewerColumn viewerColumn;
		Item header;
		if (viewer instanceof TableViewer tv) {
			TableViewerColumn c = new TableViewerColumn(tv, align);
			c.getColumn().setText(column.ann.label());
			c.getColumn().setWidth(column.ann.columnSize());
			c.getColumn().setMoveable(true);
			viewerColumn = c;
			header = c.getColumn();
		} else if (viewer instanceof TreeViewer tv) {
			TreeViewerColumn c = new TreeViewerColumn(tv, align);
			c.getColumn().setText(column.ann.label());
			c.getColumn().setWidth(column.ann.columnSize());
			c.getColumn().setMoveable(true);
			viewerColumn = c;
			header = c.getColumn();
		} else {
			throw new VideoRuntimeException("Visualizzatore non gestito: " + viewer.getClass().getSimpleName());
		}
		if (layout != null) {
			layout.setColumnData(header, new ColumnPixelData(column.ann.columnSize(), true));
		}
		viewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return text(column, element);
			}

			@Override
			public Color getBackground(Object element) {
				return color(column, element, true);
			}

			@Override
			public Color getForeground(Object element) {
				return color(column, element, false);
			}

			@Override
			public String getToolTipText(Object element) {
				String text = text(column, element);
				return text.isEmpty() ? null : text;
			}
		});
		Class<?> type = column.getter().getReturnType();
		boolean editableType = column.values != null || column.formatter != null || type == String.class || isNumber(type)
				|| type.isEnum() || wrap(type) == Boolean.class || type == LocalDate.class || type == LocalDateTime.class;
		if (column.ann.editable() && !readOnly && column.setter != null && editableType) {
			viewerColumn.setEditingSupport(new CellEditing(column));
		}
		if (sortable && column.ann.sortable()) {
			header.addListener(SWT.Selection, e -> sortBy(column, header));
		}
	}

	/*
	 * Values and their text
	 */

	private String text(Column column, Object row) {
		Object value = column.value(row);
		if (column.formatter != null) {
			return Objects.requireNonNullElse(column.formatter.format(value), "");
		}
		return format(value, column.ann.scale());
	}

	private static String format(Object value, int scale) {
		if (value == null) {
			return "";
		}
		if (value instanceof Number n && (scale >= 0 || n instanceof BigDecimal || n instanceof Double || n instanceof Float)) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setRoundingMode(RoundingMode.HALF_UP);
			if (scale >= 0) {
				nf.setMinimumFractionDigits(scale);
				nf.setMaximumFractionDigits(scale);
			} else {
				nf.setMaximumFractionDigits(n instanceof BigDecimal bd ? Math.max(0, bd.scale()) : 6);
			}
			return nf.format(n);
		}
		if (value instanceof LocalDate d) {
			return d.format(DATE);
		}
		if (value instanceof LocalDateTime d) {
			return d.format(DATE_TIME);
		}
		if (value instanceof Boolean b) {
			return b ? "Sì" : "No";
		}
		return String.valueOf(value);
	}

	private Color color(Column column, Object row, boolean background) {
		int code = 0;
		if (column.colors != null) {
			code = background ? column.colors.getBackground(row, column.getter())
					: column.colors.getForeground(row, column.getter());
		}
		if (code == 0 && colorProvider != null) {
			code = background ? colorProvider.getBackground(row, column.getter())
					: colorProvider.getForeground(row, column.getter());
		}
		return code == 0 ? null : viewer.getControl().getDisplay().getSystemColor(code);
	}

	/*
	 * Filter, sorting, copy
	 */

	private boolean matches(Object row, String pattern) {
		for (Column column : columns) {
			if (column.ann.filterable() && text(column, row).toUpperCase().contains(pattern)) {
				return true;
			}
		}
		return false;
	}

	private final class TextFilter extends ViewerFilter {
		@Override
		public boolean select(Viewer v, Object parentElement, Object element) {
			String text = filterSupplier.get();
			String pattern = text == null ? "" : text.trim().toUpperCase();
			IFilter filter = o -> pattern.isEmpty() || matches(o, pattern);
			if (treeProvider != null && treeProvider.hasLeafs(element)) {
				treeProvider.filterLeafs(element, filter);
			}
			if (filter.filter(element)) {
				return true;
			}
			// In a tree a node also stays when one of its children does.
			if (viewer instanceof AbstractTreeViewer && viewer.getContentProvider() instanceof ITreeContentProvider cp) {
				Object[] children = cp.getChildren(element);
				for (Object child : children == null ? new Object[0] : children) {
					if (select(v, element, child)) {
						return true;
					}
				}
			}
			return false;
		}
	}

	private final class Sorter extends ViewerComparator {
		private Column column;
		private boolean ascending = true;

		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public int compare(Viewer v, Object a, Object b) {
			Object x = column.value(a);
			Object y = column.value(b);
			int result;
			if (x == null || y == null) {
				result = x == null ? (y == null ? 0 : -1) : 1;
			} else if (x instanceof Comparable cx && x.getClass() == y.getClass()) {
				result = cx.compareTo(y);
			} else {
				result = text(column, a).compareToIgnoreCase(text(column, b));
			}
			return ascending ? result : -result;
		}
	}

	private void sortBy(Column column, Item header) {
		sorter.ascending = sorter.column != column || !sorter.ascending;
		sorter.column = column;
		int direction = sorter.ascending ? SWT.UP : SWT.DOWN;
		if (viewer.getControl() instanceof Table t) {
			t.setSortColumn((TableColumn) header);
			t.setSortDirection(direction);
		} else if (viewer.getControl() instanceof Tree t) {
			t.setSortColumn((TreeColumn) header);
			t.setSortDirection(direction);
		}
		if (viewer.getComparator() != sorter) {
			viewer.setComparator(sorter);
		} else {
			viewer.refresh();
		}
	}

	/** Ctrl+C puts the selectable cells of the selected rows on the clipboard, tab separated. */
	private void copySelectable(Event e) {
		if ((e.stateMask & SWT.MOD1) == 0 || (e.keyCode != 'c' && e.keyCode != 'C')
				|| viewer.getStructuredSelection().isEmpty()) {
			return;
		}
		List<?> rows = viewer.getStructuredSelection().toList();
		String text = rows.stream()
				.map(row -> columns.stream().filter(c -> c.ann.selectable()).map(c -> text(c, row))
						.collect(Collectors.joining("\t")))
				.collect(Collectors.joining(System.lineSeparator()));
		Clipboard clipboard = new Clipboard(viewer.getControl().getDisplay());
		try {
			clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}

	/*
	 * Editing
	 */

	private final class CellEditing extends EditingSupport {
		private final Column column;
		private CellEditor editor;
		private String[] items = new String[0];

		CellEditing(Column column) {
			super(viewer);
			this.column = column;
		}

		@Override
		protected boolean canEdit(Object row) {
			return column.owner(row) != null && (listener == null || listener.isEditable(row, column.getter()));
		}

		@Override
		protected CellEditor getCellEditor(Object row) {
			Composite parent = (Composite) viewer.getControl();
			Class<?> type = column.getter().getReturnType();
			if (column.values != null || type.isEnum()) {
				items = column.values != null ? Objects.requireNonNullElse(column.values.getValues(row), new String[0])
						: Arrays.stream(type.getEnumConstants()).map(String::valueOf).toArray(String[]::new);
				if (editor == null) {
					editor = new ComboBoxCellEditor(parent, items, SWT.READ_ONLY);
				} else {
					((ComboBoxCellEditor) editor).setItems(items);
				}
			} else if (editor == null) {
				editor = type == boolean.class || type == Boolean.class ? new CheckboxCellEditor(parent)
						: new TextCellEditor(parent, column.ann.multiLineEdit() ? SWT.MULTI | SWT.WRAP | SWT.V_SCROLL : SWT.SINGLE);
			}
			return editor;
		}

		@Override
		protected Object getValue(Object row) {
			Object value = column.value(row);
			if (editor instanceof ComboBoxCellEditor) {
				String text = column.values != null ? column.values.getValueFormatter().format(value)
						: value == null ? null : String.valueOf(value);
				return Arrays.asList(items).indexOf(text);
			}
			if (editor instanceof CheckboxCellEditor) {
				return Boolean.TRUE.equals(value);
			}
			return text(column, row);
		}

		@Override
		protected void setValue(Object row, Object edited) {
			Object value;
			try {
				value = parse(edited);
			} catch (RuntimeException e) {
				error("Valore non valido: " + edited);
				return;
			}
			Object old = column.value(row);
			if (value == UNCHANGED || (old instanceof BigDecimal a && value instanceof BigDecimal b ? a.compareTo(b) == 0
					: Objects.equals(old, value))) {
				return;
			}
			try {
				Object target = row;
				if (listener != null) {
					Object fresh = listener.modelRefresh(row);
					if (fresh != null && fresh != row) {
						replaceInInput(row, fresh);
						target = fresh;
					}
				}
				Object owner = column.owner(target);
				if (owner == null) {
					return;
				}
				column.setter.invoke(owner, convert(value, column.setter.getParameterTypes()[0]));
				if (listener != null) {
					listener.modelUpdate(target);
				}
				if (target != row) {
					viewer.refresh();
				} else {
					viewer.update(row, null);
				}
			} catch (InvocationTargetException e) {
				error(message(e.getCause()));
			} catch (ReflectiveOperationException | RuntimeException e) {
				error(message(e));
			}
		}

		private Object parse(Object edited) {
			if (editor instanceof ComboBoxCellEditor) {
				int index = (Integer) edited;
				if (index < 0 || index >= items.length) {
					return UNCHANGED;
				}
				return column.values != null ? column.values.getValueFormatter().parse(items[index])
						: column.getter().getReturnType().getEnumConstants()[index];
			}
			if (editor instanceof CheckboxCellEditor) {
				return edited;
			}
			String text = edited == null ? "" : edited.toString();
			if (column.formatter != null) {
				return column.formatter.parse(text);
			}
			return parseText(text, column.getter().getReturnType());
		}
	}

	private static Object parseText(String text, Class<?> type) {
		String s = text.trim();
		if (type == String.class) {
			return text;
		}
		if (s.isEmpty()) {
			return type.isPrimitive() ? convert(BigDecimal.ZERO, type) : null;
		}
		if (isNumber(type)) {
			DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();
			df.setParseBigDecimal(true);
			ParsePosition pos = new ParsePosition(0);
			Number n = df.parse(s, pos);
			if (n == null || pos.getIndex() != s.length()) {
				throw new IllegalArgumentException(text);
			}
			return convert(n, type);
		}
		if (type == LocalDate.class) {
			try {
				return LocalDate.parse(s, DATE);
			} catch (DateTimeParseException e) {
				return LocalDate.parse(s, DATE_TYPED);
			}
		}
		if (type == LocalDateTime.class) {
			try {
				return LocalDateTime.parse(s, DATE_TIME);
			} catch (DateTimeParseException e) {
				return LocalDateTime.parse(s, DATE_TIME_TYPED);
			}
		}
		throw new IllegalArgumentException(text);
	}

	/** Numbers are turned into the numeric type the setter takes; other values pass as they are. */
	private static Object convert(Object value, Class<?> type) {
		if (!(value instanceof Number n) || wrap(type).isInstance(value) || !isNumber(type)) {
			return value;
		}
		BigDecimal bd = n instanceof BigDecimal b ? b : new BigDecimal(n.toString());
		Class<?> t = wrap(type);
		if (t == Integer.class) {
			return bd.intValueExact();
		}
		if (t == Long.class) {
			return bd.longValueExact();
		}
		if (t == Short.class) {
			return bd.shortValueExact();
		}
		if (t == Byte.class) {
			return bd.byteValueExact();
		}
		if (t == Double.class) {
			return bd.doubleValue();
		}
		if (t == Float.class) {
			return bd.floatValue();
		}
		return bd;
	}

	@SuppressWarnings("unchecked")
	private void replaceInInput(Object row, Object fresh) {
		Object input = viewer.getInput();
		if (input instanceof List<?> list && list.indexOf(row) >= 0) {
			((List<Object>) list).set(list.indexOf(row), fresh);
		} else if (input instanceof Object[] array) {
			for (int i = 0; i < array.length; i++) {
				if (array[i] == row) {
					array[i] = fresh;
				}
			}
		}
	}

	private void error(String message) {
		MessageDialog.openError(viewer.getControl().getShell(), "Errore", message);
	}

	private static String message(Throwable e) {
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t.getMessage() != null) {
				return t.getMessage();
			}
		}
		return String.valueOf(e);
	}

	/*
	 * Reflection
	 */

	/** One column: the getters leading from the row to the value, and what the annotations ask. */
	private static final class Column {
		final Method[] path;
		final int[] order;
		final UITableColumn ann;
		final ColorProvider colors;
		final ValueFormatter formatter;
		final EditorValuesProvider values;
		final Method setter;

		Column(Class<?> owner, Method[] path, int[] order, UITableColumn ann, ColorProvider innerColors) {
			this.path = path;
			this.order = order;
			this.ann = ann;
			this.colors = ann.colorProvider() == ColorProvider.class ? innerColors : instance(ann.colorProvider());
			this.formatter = ann.valueFormatter() == ValueFormatter.class ? null : instance(ann.valueFormatter());
			this.values = ann.editorValuesProvider() == EditorValuesProvider.class ? null
					: instance(ann.editorValuesProvider());
			this.setter = ann.editable() ? setter(owner, getter()) : null;
			for (Method m : path) {
				m.trySetAccessible();
			}
		}

		Method getter() {
			return path[path.length - 1];
		}

		/** The object the last getter is called on; null when the row has no such bean. */
		Object owner(Object row) {
			Object o = row;
			for (int i = 0; i < path.length - 1 && o != null; i++) {
				o = call(path[i], o);
			}
			return o;
		}

		Object value(Object row) {
			Object owner = owner(row);
			return owner == null ? null : call(getter(), owner);
		}

		private static Object call(Method m, Object target) {
			if (!m.getDeclaringClass().isInstance(target)) {
				return null;
			}
			try {
				return m.invoke(target);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException r ? r : new VideoRuntimeException(message(e.getCause()));
			} catch (IllegalAccessException e) {
				throw new VideoRuntimeException(m.getName() + ": " + e.getMessage());
			}
		}

		private static Method setter(Class<?> owner, Method getter) {
			String name = "set" + getter.getName().substring(getter.getName().startsWith("is") ? 2 : 3);
			for (Method m : owner.getMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == 1
						&& wrap(m.getParameterTypes()[0]).isAssignableFrom(wrap(getter.getReturnType()))) {
					m.trySetAccessible();
					return m;
				}
			}
			return null;
		}
	}

	/** The annotation on the method or on a method it overrides. */
	private static <A extends Annotation> A annotation(Method method, Class<A> type) {
		Deque<Class<?>> todo = new ArrayDeque<>(List.of(method.getDeclaringClass()));
		Set<Class<?>> seen = new HashSet<>();
		while (!todo.isEmpty()) {
			Class<?> c = todo.poll();
			if (!seen.add(c)) {
				continue;
			}
			try {
				A found = c.getDeclaredMethod(method.getName()).getAnnotation(type);
				if (found != null) {
					return found;
				}
			} catch (NoSuchMethodException e) {
				// not declared here, look further up
			}
			if (c.getSuperclass() != null) {
				todo.add(c.getSuperclass());
			}
			todo.addAll(Arrays.asList(c.getInterfaces()));
		}
		return null;
	}

	private static <T> T instance(Class<T> type) {
		try {
			var constructor = type.getDeclaredConstructor();
			constructor.trySetAccessible();
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new VideoRuntimeException("Impossibile creare " + type.getName() + ": " + message(e));
		}
	}

	private static boolean isNumber(Class<?> type) {
		return Number.class.isAssignableFrom(wrap(type));
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		return switch (type.getName()) {
			case "int" -> Integer.class;
			case "long" -> Long.class;
			case "double" -> Double.class;
			case "float" -> Float.class;
			case "short" -> Short.class;
			case "byte" -> Byte.class;
			case "boolean" -> Boolean.class;
			case "char" -> Character.class;
			default -> Void.class;
		};
	}

	private static Method[] append(Method[] path, Method m) {
		Method[] result = Arrays.copyOf(path, path.length + 1);
		result[path.length] = m;
		return result;
	}

	private static int[] append(int[] order, int value) {
		int[] result = Arrays.copyOf(order, order.length + 1);
		result[order.length] = value;
		return result;
	}
}
