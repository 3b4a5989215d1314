// Stand-in for the Nebula Opal commons library (not on Maven Central): written from its callers in this project.
package org.eclipse.nebula.widgets.opal.commons;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Graphic helpers.
 */
public class SWTGraphicUtil {

	private static final Map<RGB, Color> COLORS = new HashMap<>();

	private SWTGraphicUtil() {
	}

	/**
	 * A colour of the default display, shared by every caller asking for the same RGB and
	 * disposed together with the display, so callers never dispose it.
	 */
	public static Color getColorSafely(int red, int green, int blue) {
		Display display = Display.getDefault();
		synchronized (COLORS) {
			if (COLORS.isEmpty()) {
				display.disposeExec(() -> {
					synchronized (COLORS) {
						COLORS.values().forEach(Color::dispose);
						COLORS.clear();
					}
				});
			}
			return COLORS.computeIfAbsent(new RGB(red, green, blue), rgb -> new Color(display, rgb));
		}
	}
}
