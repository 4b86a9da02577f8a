package org.eclipse.wb.swt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for the WindowBuilder helper of the same name, which no package registry serves. It
 * holds only the member the windows call.
 */
public class SWTResourceManager {

	/**
	 * The image read from the file at path, or null when it can't be read.
	 */
	public static Image getImage(String path) {
		try {
			return new Image(Display.getCurrent(), path);
		} catch (Exception e) {
			return null;
		}
	}
}
