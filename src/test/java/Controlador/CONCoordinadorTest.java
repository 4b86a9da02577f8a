/*
 * Checks the date and order-number strings the coordinator builds at the edges of their ranges.
 */
package Controlador;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CONCoordinadorTest {

	@Test
	void limitesDelRangoDeOrdenes() {
		CONCoordinador conmiControl = new CONCoordinador();
		// Month and day are padded to two digits but the year is not, so 999, 1, 1 gives 9990101.
		assertEquals("20260305", conmiControl.getFechaOrden(2026, 3, 5));
		assertEquals("20260315", conmiControl.getFechaOrden(2026, 3, 15));
		assertEquals("20261105", conmiControl.getFechaOrden(2026, 11, 5));
		assertEquals("20261231", conmiControl.getFechaOrden(2026, 12, 31));
		assertEquals("9990101", conmiControl.getFechaOrden(999, 1, 1));
		// With "4", mode 1 appends 0000 and mode 2 appends 9999 to the date; with "0" the date
		// comes back alone.
		assertEquals("202603050000", conmiControl.getNumOrden("20260305", "4", 1));
		assertEquals("202603059999", conmiControl.getNumOrden("20260305", "4", 2));
		assertEquals("20260305", conmiControl.getNumOrden("20260305", "0", 2));
	}
}
