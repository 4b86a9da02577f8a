/*
 * Holds the coordinator it is given and does nothing else.
 */
package Vista;

import Controlador.CONCoordinador;

public class VISvenIngreso {
	private CONCoordinador conmiControl;

	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl= conmiControl;
	}
}
