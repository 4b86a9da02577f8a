/*
 * Shows a modal window pre-filled with a date range and offers exports over that range from the
 * PSA, HIV and Cronicos buttons. Each of these opens a fresh connection and turns the pickers into
 * date strings through the coordinator. It then asks VISvenGuardar for a path and, if one is
 * given, hands the statement, dates, path and a button-specific code to the progress view. The
 * open parameters take months zero-based, as DateTime.setDate expects. setCONCoordinador must be
 * called first, and open blocks until the window is disposed.
 */
package Vista;

import Controlador.CONCoordinador;

import java.sql.Connection;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class VISvenExamenes {
	/**
	 * Static, so all instances share one statement and connection; every export click replaces
	 * them just before use.
	 */
	private static Statement st;
	private static Connection ct;
	private Shell shlEstadisticasExamen;
	private CONCoordinador conmiControl;
	/**
	 * Path from the most recent save dialog; a null result stops that export.
	 */
	private String ruta = "";	
	
	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl= conmiControl;
	}

	/**
	 * Parameters are year, zero-based month and day, first for the start date and then for the end
	 * date; a month of 0 shows January in the picker.
	 */
	public void open(int feciniy, int fecinim, int fecinid, int fecfiny, int fecfinm, int fecfind) {
		Display display = Display.getDefault();
		shlEstadisticasExamen = new Shell(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.MIN | SWT.TITLE);
		shlEstadisticasExamen.setImage(SWTResourceManager
				.getImage("C:\\Users\\usuario\\eclipse-workspace\\Estadisticas\\src\\img\\icon.png"));
		shlEstadisticasExamen.setToolTipText("https://es.vecteezy.com/vectores-gratis/iconos-modernos");
		shlEstadisticasExamen.setSize(496, 260);
		shlEstadisticasExamen.setText("Estadisticas x Examen");
		
		//CENTRAMOS LA VENTANA
		conmiControl.getMODLogica().centrarShell(shlEstadisticasExamen, display);
		
		// Shared by all export buttons of this window and parented to it, so the save dialog stays
		// tied to this shell.
		VISvenGuardar ventanaGuardar = new VISvenGuardar(shlEstadisticasExamen);

		Label lblFecIni = new Label(shlEstadisticasExamen, SWT.NONE);
		lblFecIni.setBounds(45, 50, 100, 20);
		lblFecIni.setText("Fecha Inicial");

		Label lblFecFinal = new Label(shlEstadisticasExamen, SWT.NONE);
		lblFecFinal.setBounds(45, 85, 100, 20);
		lblFecFinal.setText("Fecha Final");

		DateTime dtFecIni = new DateTime(shlEstadisticasExamen, SWT.DROP_DOWN);
		dtFecIni.setToolTipText("");
		// Pre-selects the range picked in the calling window, so the user can export without
		// choosing the dates again.
		dtFecIni.setDate(feciniy,fecinim,fecinid);
		dtFecIni.setBounds(163, 45, 123, 30);

		DateTime dtFecFin = new DateTime(shlEstadisticasExamen, SWT.DROP_DOWN);
		dtFecFin.setDate(fecfiny,fecfinm,fecfind);
		dtFecFin.setBounds(163, 80, 123, 30);

		Button btnCancel = new Button(shlEstadisticasExamen, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlEstadisticasExamen.close();
			}
		});
		btnCancel.setBounds(163, 152, 90, 30);
		btnCancel.setText("Cancel");

		Button btnPsa = new Button(shlEstadisticasExamen, SWT.NONE);
		btnPsa.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A new connection and statement are made per click. If the database can't be
				// reached, the trace is printed and nothing is exported.
				ct=conmiControl.getMODConexion().Conectar();

				try {
					st = ct.createStatement();
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				// Converts back to a calendar month before formatting: a picker month of 0 becomes
				// 1.
				String inicial = conmiControl.getFechaOrden(dtFecIni.getYear(), dtFecIni.getMonth()+1, dtFecIni.getDay());
				String ffinal = conmiControl.getFechaOrden(dtFecFin.getYear(), dtFecFin.getMonth()+1, dtFecFin.getDay());
				
				ruta = ventanaGuardar.open(display);
				if(ruta !=null) {
					// This last argument is the only thing that sets the PSA export apart from the
					// other buttons here.
					conmiControl.getVISvenPb().open(st,inicial,ffinal,ruta,display,6065);
				}
			}
		});
		btnPsa.setText("PSA");
		btnPsa.setBounds(341, 45, 90, 30);

		Button btnHiv = new Button(shlEstadisticasExamen, SWT.NONE);
		btnHiv.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same sequence as PSA: a new connection, the formatted dates, a save path, and
				// then the progress view with its own code.
				ct=conmiControl.getMODConexion().Conectar();

				try {
					st = ct.createStatement();
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				String inicial = conmiControl.getFechaOrden(dtFecIni.getYear(), dtFecIni.getMonth()+1, dtFecIni.getDay());
				String ffinal = conmiControl.getFechaOrden(dtFecFin.getYear(), dtFecFin.getMonth()+1, dtFecFin.getDay());
				ruta = ventanaGuardar.open(display);
				if(ruta !=null) {
					conmiControl.getVISvenPb().open(st,inicial,ffinal,ruta,display,60249);
				}
			}
		});
		btnHiv.setText("HIV");
		btnHiv.setBounds(341, 80, 90, 30);

		Button btnSoh = new Button(shlEstadisticasExamen, SWT.NONE);
		// Created disabled and with no listener, so clicking it has no effect.
		btnSoh.setEnabled(false);
		btnSoh.setText("SOH");
		btnSoh.setBounds(341, 116, 90, 30);

		Button btnCronicos = new Button(shlEstadisticasExamen, SWT.NONE);
		btnCronicos.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Follows the PSA and HIV pattern; only the code passed to the progress view
				// differs.
				ct=conmiControl.getMODConexion().Conectar();

				try {
					st = ct.createStatement();
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				String inicial = conmiControl.getFechaOrden(dtFecIni.getYear(), dtFecIni.getMonth()+1, dtFecIni.getDay());
				String ffinal = conmiControl.getFechaOrden(dtFecFin.getYear(), dtFecFin.getMonth()+1, dtFecFin.getDay());
				ruta = ventanaGuardar.open(display);
				if(ruta !=null) {
					// Reached only after a path is chosen; the statement built above is handed
					// over still open.
					conmiControl.getVISvenPb().open(st,inicial,ffinal,ruta,display,-1);
				}
			}
		});
		btnCronicos.setText("Cronicos");
		btnCronicos.setBounds(341, 152, 90, 30);
		
		// No tab list is set here, so focus follows the order in which the controls were created.
		shlEstadisticasExamen.open();
		shlEstadisticasExamen.layout();
		// Blocks until the shell is disposed; when opened from the date window's Examenes button,
		// that button's handler stays inside this call until Cancel or the title-bar close.
		while (!shlEstadisticasExamen.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
