/*
 * Loads one patient, one order, one exam result and its HIS number, builds the view twice, and
 * checks column by column the single row the view returns.
 */
package Modelo;

import static org.junit.jupiter.api.Assertions.*;

import Controlador.CONCoordinador;
import Controlador.Laboratorio;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class MODLogicaTest {

	@Test
	void crearVistaDaUnaFilaPorResultado() throws Exception {
		CONCoordinador conmiControl = Laboratorio.cablear();
		// A birth date exactly 46 years before today makes the age 46 on whatever day the test
		// runs; the order's last value of 1 reads back as Activa.
		Laboratorio.cargar("Insert Into Lab21 Values (1, '1001', 'ANA', 'PEREZ', 2, '" + LocalDate.now().minusYears(46) + "')",
				"Insert Into Lab22 Values (202603010001, 1, '2026-03-01 08:00:00', 1, 1)",
				"Insert Into Lab39 (Lab39C1, Lab39C2, Lab39C3) Values (1, '6065', 'PSA total')",
				"Insert Into Lab57 (Lab57C1, Lab22C1, Lab39C1, Lab57C2) Values (1, 202603010001, 1, '1.5')",
				"Insert Into Lab63 Values (5, 18, 'HIS-77')", "Insert Into Lab20 Values (202603010001, 5)");

		// made on the first start, and made again on the next
		conmiControl.getMODLogica().crearVista();
		conmiControl.getMODLogica().crearVista();

		try (Connection ct = MODConexion.Conectar(); Statement st = ct.createStatement();
				ResultSet rs = st.executeQuery("Select * from Estadisticas_E")) {
			assertTrue(rs.next());
			// This checks the position as well as the name: Historia must be the fifth column.
			assertEquals("Historia", rs.getMetaData().getColumnName(5));
			assertEquals("202603010001", rs.getString("Orden"));
			assertEquals("1001", rs.getString("Historia"));
			// Lab20 links the order to Lab63 row 5, whose HIS-77 becomes the Orden_HIS value.
			assertEquals("HIS-77", rs.getString("Orden_HIS"));
			assertEquals("2", rs.getString("Sexo"));
			assertEquals(46, rs.getInt("Edad"));
			assertEquals("PSA total", rs.getString("Examen"));
			assertEquals("1.5", rs.getString("Resultado"));
			assertEquals("Activa", rs.getString("Estado Orden"));
			assertFalse(rs.next());
		}
	}
}
