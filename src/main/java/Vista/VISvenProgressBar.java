package Vista;

import Controlador.CONCoordinador;
import Modelo.MODArchivo;

import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Progress window of an export. It starts a new MODArchivo thread, since a thread starts only
 * once, and MODArchivo closes this window when the export ends.
 */
public class VISvenProgressBar {
	private Shell shlProgressbar;
	private CONCoordinador conmiControl;

	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl= conmiControl;
	}

	/**
	 * Open the window. Like the other windows, it returns only after the window closes, that is,
	 * once the export has ended.
	 */
	public void open(Statement st, String fecini, String fecfin, String ruta, Display display, int examen) {
		shlProgressbar = new Shell(display, SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE);
		shlProgressbar.setSize(360, 100);
		shlProgressbar.setText("Exportando");

		//CENTRAMOS LA VENTANA
		conmiControl.getMODLogica().centrarShell(shlProgressbar, display);

		ProgressBar progressBar = new ProgressBar(shlProgressbar, SWT.INDETERMINATE);
		progressBar.setBounds(20, 20, 310, 25);

		shlProgressbar.open();
		shlProgressbar.layout();
		new MODArchivo().setParamArchivo(st, fecini, fecfin, ruta, display, progressBar, shlProgressbar, examen).start();
		while (!shlProgressbar.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
