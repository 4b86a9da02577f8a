/*
 * Starts the application. It builds every window and model object, links each of them to one
 * CONCoordinador in both directions, creates the statistics SQL view and then opens the statistics
 * window. All linking must finish before crearVista, because that method reaches the database
 * connection through the coordinator.
 */
package Controlador;

import Modelo.MODArchivo;
import Modelo.MODConexion;
import Modelo.MODConsultaEstadistica;
import Modelo.MODLogica;
import Modelo.MODUsuario;

import Vista.VISvenEstadisticas;
import Vista.VISvenExamenes;
import Vista.VISvenIngreso;
import Vista.VISvenProgressBar;

import java.sql.SQLException;

public class CONPrincipal {
	public static void main(String[] args) {
	
		VISvenIngreso visventanaIngreso = new VISvenIngreso();	
		VISvenEstadisticas visventanaEstadisticas = new VISvenEstadisticas();	
		VISvenExamenes visventanaExamenes = new VISvenExamenes();	
		VISvenProgressBar visventanaPb = new VISvenProgressBar();
		
		CONCoordinador conmiControl = new CONCoordinador();
		
		MODArchivo  modmiArchivo = new MODArchivo();
		MODConexion  modmiConex = new MODConexion();
		MODConsultaEstadistica  modmiEstad = new MODConsultaEstadistica();
		MODUsuario  modmiUsuario = new MODUsuario();
		MODLogica  modmiLogica = new MODLogica();
		
		// Each component receives the coordinator. MODArchivo and MODLogica keep it in a static
		// field, so this one coordinator serves every instance of those two classes.
		visventanaIngreso.setCONCoordinador(conmiControl);
		visventanaEstadisticas.setCONCoordinador(conmiControl);
		visventanaExamenes.setCONCoordinador(conmiControl);
		visventanaPb.setCONCoordinador(conmiControl);
		
		modmiArchivo.setCONCoordinador(conmiControl);
		modmiConex.setCONCoordinador(conmiControl);
		modmiEstad.setCONCoordinador(conmiControl);
		modmiUsuario.setCONCoordinador(conmiControl);
		modmiLogica.setCONCoordinador(conmiControl);
		
		// These are the reverse links, which the coordinator's getters later return so that
		// components can find one another.
		conmiControl.setVISvenIngreso(visventanaIngreso);
		conmiControl.setVISvenEstadisticas(visventanaEstadisticas);
		conmiControl.setVISvenExamenes(visventanaExamenes);
		conmiControl.setVISvenPb(visventanaPb);
		
		conmiControl.setMODArchivo(modmiArchivo);
		conmiControl.setMODConexion(modmiConex);
		conmiControl.setMODConsultaEstadistica(modmiEstad);
		conmiControl.setMODUsuario(modmiUsuario);
		conmiControl.setMODLogica(modmiLogica);
		

		try {
			// A failure here is only printed; startup continues and the statistics window still
			// opens.
			conmiControl.getMODLogica().crearVista(); //creo las vistas para las estadisticas
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		try {	    		
			// The statistics window opens last, after the view has been created; any exception it
			// throws is only printed.
			conmiControl.getVISvenEstadisticas().open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 

}
