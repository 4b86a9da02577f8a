/*
 * Builds a coordinator wired to one instance of each window and model, and resets the tables
 * before filling them. Tests call cablear first and then cargar, so a test sees only the rows it
 * loads itself.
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

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Test helper: the objects joined as CONPrincipal joins them, and rows put into the tests' own
 * stand-in database (src/test/resources/conexion.properties).
 */
public class Laboratorio {

	public static CONCoordinador cablear() {
		CONCoordinador conmiControl = new CONCoordinador();
		VISvenIngreso ingreso = new VISvenIngreso();
		VISvenEstadisticas estadisticas = new VISvenEstadisticas();
		VISvenExamenes examenes = new VISvenExamenes();
		VISvenProgressBar pb = new VISvenProgressBar();
		MODArchivo archivo = new MODArchivo();
		MODConexion conex = new MODConexion();
		MODConsultaEstadistica estad = new MODConsultaEstadistica();
		MODUsuario usuario = new MODUsuario();
		MODLogica logica = new MODLogica();
		// Each part is given the coordinator first, and then the coordinator is given each part,
		// so calls can go either way between them.
		ingreso.setCONCoordinador(conmiControl);
		estadisticas.setCONCoordinador(conmiControl);
		examenes.setCONCoordinador(conmiControl);
		pb.setCONCoordinador(conmiControl);
		archivo.setCONCoordinador(conmiControl);
		conex.setCONCoordinador(conmiControl);
		estad.setCONCoordinador(conmiControl);
		usuario.setCONCoordinador(conmiControl);
		logica.setCONCoordinador(conmiControl);
		conmiControl.setVISvenIngreso(ingreso);
		conmiControl.setVISvenEstadisticas(estadisticas);
		conmiControl.setVISvenExamenes(examenes);
		conmiControl.setVISvenPb(pb);
		conmiControl.setMODArchivo(archivo);
		conmiControl.setMODConexion(conex);
		conmiControl.setMODConsultaEstadistica(estad);
		conmiControl.setMODUsuario(usuario);
		conmiControl.setMODLogica(logica);
		return conmiControl;
	}

	/** Empties the tables the tests fill, then runs each statement. */
	public static void cargar(String... sentencias) throws SQLException {
		// Conectar returns null when it can't connect, so a failed connection shows up here as a
		// NullPointerException rather than an SQLException.
		try (Connection ct = MODConexion.Conectar(); Statement st = ct.createStatement()) {
			// The seven tables are emptied on the same statement before any insert runs, so rows
			// from an earlier test are gone before the next one loads.
			for (String tabla : new String[] { "Lab20", "Lab21", "Lab22", "Lab39", "Lab57", "Lab63", "Lab64" })
				st.executeUpdate("Delete From " + tabla);
			// Each statement runs through executeUpdate, so only inserts, updates or DDL fit here,
			// not queries.
			for (String sentencia : sentencias)
				st.executeUpdate(sentencia);
		}
	}
}
