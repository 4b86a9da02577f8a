/*
 * Shows a modal date-range window whose buttons pass the chosen start and end dates on to other
 * views reached through the coordinator. Examenes opens the per-exam window with the raw picker
 * values. Consolidado asks for a save path and starts an export through the progress view.
 * setCONCoordinador must be called before open, because open uses it for centering, the
 * connection, date formatting and the other windows. open runs its own event loop and returns only
 * once the window is disposed.
 */
package Vista;

import Controlador.CONCoordinador;

import java.sql.Connection;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class VISvenEstadisticas {
	/**
	 * Replaced on each Consolidado click and handed to the progress view; these are fields so the
	 * anonymous listener can assign them.
	 */
	private Statement st;
	private Connection ct;
	private Shell shlEstadisticasFecha;
	private CONCoordinador conmiControl;
	/**
	 * Holds the path last returned by the save dialog; null there means the export is skipped.
	 */
	private String ruta = "";	
	
	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl= conmiControl;
	}
	
	/**
	 * Open the window.
	 */
	public void open() {
		Display display = Display.getDefault();
		shlEstadisticasFecha = new Shell(display, SWT.APPLICATION_MODAL | SWT.MIN | SWT.TITLE | SWT.EMBEDDED);
		shlEstadisticasFecha.setImage(SWTResourceManager
				.getImage("C:\\Users\\usuario\\eclipse-workspace\\Estadisticas\\src\\img\\icon.png"));
		shlEstadisticasFecha.setToolTipText("https://es.vecteezy.com/vectores-gratis/iconos-modernos");
		shlEstadisticasFecha.setSize(496, 260);
		shlEstadisticasFecha.setText("Estadisticas Fecha");
		
		//CENTRAMOS LA VENTANA
		conmiControl.getMODLogica().centrarShell(shlEstadisticasFecha, display);
		
		// One save dialog per opened window, parented to this shell and reused by every export
		// click.
		VISvenGuardar ventanaGuardar = new VISvenGuardar(shlEstadisticasFecha);

		Label lblFecIni = new Label(shlEstadisticasFecha, SWT.NONE);
		lblFecIni.setBounds(45, 50, 100, 20);
		lblFecIni.setText("Fecha Inicial");

		Label lblFecFinal = new Label(shlEstadisticasFecha, SWT.NONE);
		lblFecFinal.setBounds(45, 85, 100, 20);
		lblFecFinal.setText("Fecha Final");

		DateTime dtFecIni = new DateTime(shlEstadisticasFecha, SWT.DROP_DOWN);
		dtFecIni.setToolTipText("");
		dtFecIni.setBounds(163, 45, 123, 30);

		DateTime dtFecFin = new DateTime(shlEstadisticasFecha, SWT.DROP_DOWN);
		dtFecFin.setBounds(163, 80, 123, 30);

		Button btnExamenes = new Button(shlEstadisticasFecha, SWT.NONE);
		btnExamenes.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Months go out zero-based as SWT reports them, because the exam window passes
				// them straight back into DateTime.setDate. That window's own event loop keeps
				// this handler waiting until it closes.
				conmiControl.getVISvenExamenes().open(dtFecIni.getYear(), dtFecIni.getMonth(), dtFecIni.getDay(), dtFecFin.getYear(),
						dtFecFin.getMonth(), dtFecFin.getDay());
			}
		});
		btnExamenes.setBounds(318, 45, 123, 30);
		btnExamenes.setText("Examenes");

		Button btnCerrar = new Button(shlEstadisticasFecha, SWT.NONE);
		btnCerrar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlEstadisticasFecha.close();
			}
		});
		btnCerrar.setBounds(163, 152, 90, 30);
		btnCerrar.setText("Cerrar");
		
		Button btnConsolidado = new Button(shlEstadisticasFecha, SWT.NONE);
		// Created disabled, so this handler runs only if the button is enabled later.
		btnConsolidado.setEnabled(false);
		btnConsolidado.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A new connection and statement are made on every click. If the database can't
				// be reached, the trace is printed and nothing is exported.
				ct=conmiControl.getMODConexion().Conectar();

				try {
					st = ct.createStatement();
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				// DateTime.getMonth is zero-based, so adding 1 gives the calendar month: picking
				// March yields 2 from the picker and 3 in this call.
				String inicial = conmiControl.getFechaOrden(dtFecIni.getYear(), dtFecIni.getMonth()+1, dtFecIni.getDay());
				String ffinal = conmiControl.getFechaOrden(dtFecFin.getYear(), dtFecFin.getMonth()+1, dtFecFin.getDay());
				ruta = ventanaGuardar.open(display);
				if(ruta !=null) {
					// The exam window's export calls differ from this one only in this last
					// argument.
					conmiControl.getVISvenPb().open(st,inicial,ffinal,ruta,display,1);
				}
			}
		});
		btnConsolidado.setText("Consolidado");
		btnConsolidado.setBounds(318, 80, 123, 30);
		
		Button btnExaMedicos = new Button(shlEstadisticasFecha, SWT.NONE);
		btnExaMedicos.setEnabled(false);
		btnExaMedicos.setText("Examen Medicos");
		btnExaMedicos.setBounds(318, 116, 123, 30);
		
		Button btnGrupoetareo = new Button(shlEstadisticasFecha, SWT.NONE);
		btnGrupoetareo.setEnabled(false);
		btnGrupoetareo.setText("Grupos Etareos");
		btnGrupoetareo.setBounds(318, 152, 123, 30);

		// Sets the keyboard focus order; the labels are left out since they take no focus.
		shlEstadisticasFecha.setTabList(new Control[] { dtFecIni, dtFecFin, btnExamenes, btnConsolidado, btnExaMedicos, btnGrupoetareo,btnCerrar });
		shlEstadisticasFecha.open();
		shlEstadisticasFecha.layout();
		// Dispatches events until the shell is disposed, by Cerrar or the title-bar close, and
		// only then does open return.
		while (!shlEstadisticasFecha.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
	
}
