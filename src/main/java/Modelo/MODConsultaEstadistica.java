package Modelo;

import Controlador.CONCoordinador;

public class MODConsultaEstadistica {

	private static CONCoordinador conmiControl;	//atributo para pasar a través del método setCONCoordinador ()

	public void setCONCoordinador(CONCoordinador conmiControl)
	{
		this.conmiControl = conmiControl;
	}
}
