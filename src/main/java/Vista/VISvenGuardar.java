package Vista;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Save dialog for the Excel file of an export, owned by the window that opens it.
 */
public class VISvenGuardar {
	private Shell parent;

	public VISvenGuardar(Shell parent) {
		this.parent = parent;
	}

	/**
	 * Returns the chosen path, or null when the user cancels.
	 */
	public String open(Display display) {
		FileDialog dialog = new FileDialog(parent, SWT.SAVE);
		dialog.setText("Guardar");
		dialog.setFilterNames(new String[] { "Excel (*.xlsx)" });
		dialog.setFilterExtensions(new String[] { "*.xlsx" });
		dialog.setOverwrite(true);
		return dialog.open();
	}
}
