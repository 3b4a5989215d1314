// Stand-in for the Nebula Chips widget (not on Maven Central): written from its callers in this project.
package org.eclipse.nebula.widgets.chips;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * A small rounded label. With SWT.TOGGLE a click switches its selection (a check mark is drawn
 * when selected); with SWT.CLOSE it shows a close mark. In both cases a click sends SWT.Selection.
 * While the mouse is over a clickable chip its text takes the hover foreground.
 */
public class Chips extends Canvas {

	private static final int PAD_X = 8;
	private static final int PAD_Y = 3;

	private final boolean toggle;
	private final boolean close;
	private String text = "";
	private Color chipsBackground;
	private Color hoverForeground;
	private boolean selection;
	private boolean hover;

	public Chips(Composite parent, int style) {
		super(parent, SWT.DOUBLE_BUFFERED);
		toggle = (style & SWT.TOGGLE) != 0;
		close = (style & SWT.CLOSE) != 0;
		addListener(SWT.Paint, this::paint);
		if (toggle || close) {
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
			addListener(SWT.MouseEnter, e -> setHover(true));
			addListener(SWT.MouseExit, e -> setHover(false));
			addListener(SWT.MouseUp, e -> {
				if (e.button != 1 || !getClientArea().contains(e.x, e.y)) {
					return;
				}
				if (toggle) {
					selection = !selection;
					redraw();
				}
				notifyListeners(SWT.Selection, new Event());
			});
		}
	}

	private void setHover(boolean hover) {
		this.hover = hover;
		redraw();
	}

	private String label() {
		return (toggle && selection ? "\u2713 " : "") + text + (close ? "  \u2715" : "");
	}

	private void paint(Event e) {
		GC gc = e.gc;
		Rectangle area = getClientArea();
		gc.setAntialias(SWT.ON);
		gc.setBackground(getParent().getBackground());
		gc.fillRectangle(area);
		gc.setBackground(chipsBackground != null ? chipsBackground : getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRoundRectangle(0, 0, area.width - 1, area.height - 1, area.height, area.height);
		gc.setForeground(hover && hoverForeground != null ? hoverForeground : getForeground());
		Point size = gc.textExtent(label());
		gc.drawText(label(), PAD_X, Math.max(0, (area.height - size.y) / 2), true);
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		GC gc = new GC(this);
		try {
			Point size = gc.textExtent(label());
			return new Point(wHint != SWT.DEFAULT ? wHint : size.x + 2 * PAD_X,
					hHint != SWT.DEFAULT ? hHint : size.y + 2 * PAD_Y);
		} finally {
			gc.dispose();
		}
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		redraw();
	}

	public void setChipsBackground(Color color) {
		this.chipsBackground = color;
		redraw();
	}

	public void setHoverForeground(Color color) {
		this.hoverForeground = color;
		redraw();
	}

	/** Whether a toggle chip is selected. */
	public boolean getSelection() {
		return selection;
	}
}
