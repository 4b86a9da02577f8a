package Modelo;

import Controlador.CONCoordinador;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * Opens a new connection to the laboratory database on every call, with the URL, user and password
 * read from conexion.properties on the classpath.
 */
public class MODConexion {

	private static CONCoordinador conmiControl;	//atributo para pasar a través del método setCONCoordinador ()

	public void setCONCoordinador(CONCoordinador conmiControl)
	{
		this.conmiControl = conmiControl;
	}

	/**
	 * Prints the error and returns null when the connection can't be made.
	 */
	public static Connection Conectar() {
		Connection ct = null;
		try (InputStream in = MODConexion.class.getResourceAsStream("/conexion.properties")) {
			Properties conf = new Properties();
			conf.load(in);
			ct = DriverManager.getConnection(conf.getProperty("url"), conf.getProperty("usuario"), conf.getProperty("clave"));
		} catch (Exception e) {
			System.out.println("Error: "+e);
		}
		return ct;
	}
}
