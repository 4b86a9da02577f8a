/*
 * Starts the program through main and drives its windows from SWT timers. The timers run on the UI
 * thread inside whichever event loop is spinning at the time. Each click blocks until the window
 * it opens closes, so the actions for a window are queued before the click that opens it.
 */
package Controlador;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The windows as the program starts them, driven from timers inside their event loops. */
class CONPrincipalTest {
	String fechasExamen, abiertaTrasCancel;

	/**
	 * Returns the first open shell with this title, or null when none is open.
	 */
	static Shell ventana(String titulo) {
		return Arrays.stream(Display.getDefault().getShells()).filter(s -> !s.isDisposed() && s.getText().equals(titulo))
				.findFirst().orElse(null);
	}

	static Control[] hijos(Shell shell, Class<?> clase) {
		return Arrays.stream(shell.getChildren()).filter(clase::isInstance).toArray(Control[]::new);
	}

	/**
	 * Sends a Selection event straight to the first child button with this label; get throws if no
	 * button matches.
	 */
	static void pulsar(Shell shell, String texto) {
		Arrays.stream(hijos(shell, Button.class)).filter(b -> ((Button) b).getText().equals(texto)).findFirst().get()
				.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void examenesAbreConLasFechasYCerrarTermina() {
		Display display = Display.getDefault();
		display.timerExec(500, () -> {
			Shell fecha = ventana("Estadisticas Fecha");
			Control[] fechas = hijos(fecha, DateTime.class);
			((DateTime) fechas[0]).setDate(2026, 2, 1);
			((DateTime) fechas[1]).setDate(2026, 2, 31);
			display.timerExec(500, () -> {
				Shell examen = ventana("Estadisticas x Examen");
				Control[] f = hijos(examen, DateTime.class);
				fechasExamen = Arrays.stream(f).map(d -> ((DateTime) d).getYear() + "/" + ((DateTime) d).getMonth() + "/" + ((DateTime) d).getDay())
						.toList().toString();
				pulsar(examen, "Cancel");
			});
			pulsar(fecha, "Examenes"); // returns once the exam window is closed
			// String.valueOf of null gives "null", which the assertion below reads as the exam
			// window being gone after Cancel.
			abiertaTrasCancel = String.valueOf(ventana("Estadisticas x Examen"));
			pulsar(fecha, "Cerrar");
		});
		CONPrincipal.main(new String[0]); // returns once Cerrar closes the window
		assertEquals("[2026/2/1, 2026/2/31]", fechasExamen);
		assertEquals("null", abiertaTrasCancel);
		assertNull(ventana("Estadisticas Fecha"));
	}
}
