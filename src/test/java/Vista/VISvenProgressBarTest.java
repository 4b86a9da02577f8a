/*
 * Loads one patient with four orders and their results, and builds the view once for all tests.
 * Each test runs an export through the progress window into a fresh temporary workbook. It then
 * reads the single sheet back as strings and checks which rows the export kept and in what order.
 */
package Vista;

import static org.junit.jupiter.api.Assertions.*;

import Controlador.CONCoordinador;
import Controlador.Laboratorio;
import Modelo.MODConexion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The exports of the window "Estadisticas x Examen", started as its buttons start them, for
 * March 2026: two active orders in range (the first and the last day), one annulled order in
 * range, one active order in April.
 */
class VISvenProgressBarTest {
	/**
	 * The fourth order, dated 15 March, is the annulled one, and the third, dated 1 April, lies
	 * outside the range.
	 */
	static final String ORDENES[] = { "202603010001", "202603310002", "202604010001", "202603150003" };
	static final String COLUMNAS = "[Historia, Apellidos, Nombres, Fecha orden, Sexo, Edad, Metodo, Examen, Resultado]";

	static CONCoordinador conmiControl;

	@TempDir
	Path carpeta;

	@BeforeAll
	static void cargar() throws Exception {
		conmiControl = Laboratorio.cablear();
		List<String> filas = new ArrayList<>(List.of(
				"Insert Into Lab21 Values (1, '1001', 'ANA', 'PEREZ', 2, '1980-05-10')",
				"Insert Into Lab64 Values (1, 'Quimioluminiscencia')",
				"Insert Into Lab39 (Lab39C1, Lab39C2, Lab39C3, Lab64C1) Values (1, '6065', 'PSA total', 1), (2, '60249', 'HIV 1 y 2', 1),"
						+ " (3, '1015', 'Hemoglobina glicosilada', 0), (4, '1044', 'Colesterol total', 0)",
				"Insert Into Lab57 (Lab57C1, Lab22C1, Lab39C1, Lab57C2) Values (20, 202603310002, 4, '100')"));
		// Order i gets 1.i for PSA, Negativo i for HIV and 12 for 1015, except 30 for the second
		// order. Result ids are i followed by 1, 2 or 3, so ids 1 to 33 never collide with 20.
		for (int i = 0; i < ORDENES.length; i++) {
			String orden = ORDENES[i];
			// The date comes from the order number, so 202603010001 gives 2026-03-01; the last
			// value is 2 for the annulled order and 1 for the others.
			filas.add("Insert Into Lab22 Values (" + orden + ", 1, '" + orden.substring(0, 4) + "-" + orden.substring(4, 6) + "-"
					+ orden.substring(6, 8) + "', 1, " + (i == 3 ? 2 : 1) + ")");
			// 1015 counts for Cronicos from 0.2 to below 26, so the second order's 30 is left out.
			filas.add("Insert Into Lab57 (Lab57C1, Lab22C1, Lab39C1, Lab57C2) Values (" + i + "1, " + orden + ", 1, '1." + i + "'), ("
					+ i + "2, " + orden + ", 2, 'Negativo " + i + "'), (" + i + "3, " + orden + ", 3, '" + (i == 1 ? "30" : "12") + "')");
		}
		Laboratorio.cargar(filas.toArray(new String[0]));
		conmiControl.getMODLogica().crearVista();
	}

	/** The rows of the sheet written for examen, as the window's buttons start the export. */
	List<List<String>> exportar(int examen, String hoja) throws Exception {
		File ruta = carpeta.resolve("estadisticas.xlsx").toFile();
		// Standard output is captured because Conectar reports a failure only by printing Error
		// there, and the assertion below looks for that text.
		PrintStream salida = System.out;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(impreso, true));
		try {
			// open returns only once the export has closed the window, so the file is complete
			// when it is read below.
			conmiControl.getVISvenPb().open(MODConexion.Conectar().createStatement(), conmiControl.getFechaOrden(2026, 3, 1),
					conmiControl.getFechaOrden(2026, 3, 31), ruta.getPath(), Display.getDefault(), examen);
		} finally {
			System.setOut(salida);
		}
		// the export ends after its own sheet, with no other query run on the closed statement
		assertFalse(impreso.toString().contains("Error"), impreso.toString());
		List<List<String>> filas = new ArrayList<>();
		try (Workbook wb = WorkbookFactory.create(ruta)) {
			assertEquals(1, wb.getNumberOfSheets());
			Sheet sheet = wb.getSheet(hoja);
			for (Row row : sheet) {
				List<String> celdas = new ArrayList<>();
				// Every cell is read as a string, so dates and numbers must have been written as
				// text.
				row.forEach(c -> celdas.add(c.getStringCellValue()));
				filas.add(celdas);
			}
		}
		return filas;
	}

	@Test
	void consolidadoTodasLasColumnasDeLaVista() throws Exception {
		// Examen 1 selects the consolidated sheet; the April order is absent there, while the
		// annulled order is kept.
		List<List<String>> filas = exportar(1, "Estadisticas");
		assertEquals(List.of("Orden", "Fecha orden"), filas.get(0).subList(0, 2));
		// three results for each March order, and the extra one of the second
		assertEquals(List.of("202603010001", "202603010001", "202603010001", "202603150003", "202603150003", "202603150003",
				"202603310002", "202603310002", "202603310002", "202603310002"), filas.subList(1, filas.size()).stream().map(f -> f.get(0)).toList());
	}

	@Test
	void psaTodasLasOrdenesDelRango() throws Exception {
		// By order number, 202603010001 gives 1.0, then 202603150003 gives 1.3, then 202603310002
		// gives 1.1.
		List<List<String>> filas = exportar(6065, "PSA");
		assertEquals(COLUMNAS, filas.get(0).toString());
		assertEquals(List.of("1001", "PEREZ", "ANA", "2026-03-01 00:00:00", "2"), filas.get(1).subList(0, 5));
		// The method comes from Lab64 row 1, which the PSA and HIV exams reference and the 1015
		// and 1044 exams don't.
		assertEquals(List.of("Quimioluminiscencia", "PSA total", "1.0"), filas.get(1).subList(6, 9));
		// order-number order, annulled order included
		assertEquals(List.of("1.0", "1.3", "1.1"), filas.subList(1, filas.size()).stream().map(f -> f.get(8)).toList());
	}

	@Test
	void hivSoloOrdenesActivas() throws Exception {
		List<List<String>> filas = exportar(60249, "HIV");
		assertEquals(COLUMNAS, filas.get(0).toString());
		// The annulled order's Negativo 3 and the April order's Negativo 2 are both left out.
		assertEquals(List.of("Negativo 0", "Negativo 1"), filas.subList(1, filas.size()).stream().map(f -> f.get(8)).toList());
	}

	@Test
	void cronicosPorRangoDeResultadoOrdenadosPorExamen() throws Exception {
		List<List<String>> filas = exportar(-1, "CRONICOS");
		assertEquals("[TIPO DE IDENTIFICACION, NUMERO DE IDENTIFICACION, NOMBRES Y APELLIDOS, FECHA_TOMA_EXAMEN, NOMBRE_EXAMEN, RESULTADO]",
				filas.get(0).toString());
		// Only 1015 and 1044 results appear. The annulled order's 12 is absent along with the
		// second order's 30, and Colesterol sorts before Hemoglobina.
		assertEquals(List.of("[, 1001, ANA PEREZ, 2026-03-31 00:00:00, Colesterol total, 100]",
				"[, 1001, ANA PEREZ, 2026-03-01 00:00:00, Hemoglobina glicosilada, 12]"),
				filas.subList(1, filas.size()).stream().map(Object::toString).toList());
	}
}
