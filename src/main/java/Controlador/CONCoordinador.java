/*
 * Acts as the shared hub for windows and model objects. Each one registers here through a setter,
 * and the others reach their peers through the getters instead of holding direct references, so a
 * getter returns null until its setter has run. It also builds order-number strings from dates.
 * getFechaOrden joins year, month and day with zero padding, and getNumOrden adds a run of padding
 * digits so that one date gives a lower or an upper text bound.
 */
package Controlador;

import Modelo.MODArchivo;
import Modelo.MODConexion;
import Modelo.MODConsultaEstadistica;
import Modelo.MODLogica;
import Modelo.MODUsuario;

import Vista.VISvenEstadisticas;
import Vista.VISvenExamenes;
import Vista.VISvenGuardar;
import Vista.VISvenIngreso;
import Vista.VISvenProgressBar;

public class CONCoordinador {

	private VISvenIngreso ventanaIngreso;
	private VISvenEstadisticas ventanaEstadisticas;
	private VISvenGuardar ventanaGuardar;
	private VISvenExamenes ventanaExamenes;
	private VISvenProgressBar ventanaPb;
	
	private MODArchivo miArchivo;
	private MODConexion miConex; 
	private MODConsultaEstadistica miEstad;
	private MODUsuario miUsuario;
	private MODLogica miLogica;

	public void setVISvenIngreso(VISvenIngreso ventanaIngreso){
		this.ventanaIngreso = ventanaIngreso;		
	}
	
	public void setVISvenEstadisticas(VISvenEstadisticas ventanaEstadisticas){
		this.ventanaEstadisticas = ventanaEstadisticas;		
	}
	
	public void setMODArchivo(MODArchivo miArchivo){
		this.miArchivo = miArchivo;		
	}
	
	public void setMODConexion(MODConexion miConex){
		this.miConex = miConex;		
	}
	
	public void setMODConsultaEstadistica(MODConsultaEstadistica miEstad){
		this.miEstad = miEstad;		
	}
	
	public void setMODUsuario(MODUsuario miUsuario){
		this.miUsuario = miUsuario;		
	}
	
	public VISvenEstadisticas getVISvenEstadisticas(){
		return ventanaEstadisticas;	
	}
	
	public MODConexion getMODConexion(){
		return miConex;	
	}
	
	public VISvenIngreso getVISvenIngreso(){
		return ventanaIngreso;	
	}
	
	public MODArchivo getMODArchivo(){
		return miArchivo;	
	}

	/**
	 * Appends DigitosOrden copies of one digit to fecha: '0' when j is 1 and '9' for any other j.
	 * The results are the inclusive lower and upper bounds that MODArchivo compares with Orden.
	 * For example, getNumOrden("100", "3", 1) returns "100000" and getNumOrden("100", "3", 2)
	 * returns "100999". DigitosOrden must parse as an int or parseInt throws
	 * NumberFormatException. A count of zero or less adds nothing and returns fecha unchanged.
	 */
	public String getNumOrden(String fecha,String DigitosOrden,int j){
		String orden="";
		for (int i = 1; i <= Integer.parseInt(DigitosOrden); i++) 
			if (j==1)
		           orden = orden + "0";
			else
		           orden = orden + "9";
			
		return fecha+orden;
	}
	
	public void setVISvenGuardar(VISvenGuardar ventanaGuardar){
		this.ventanaGuardar = ventanaGuardar;		
	}
	
	public VISvenGuardar getVISvenGuardar(){
		return ventanaGuardar;	
	}
	
	/**
	 * Gives month and day two digits each by prefixing a zero when the value is below 10. Month 3
	 * and day 7 give the year followed by "0307", and month 11 and day 25 give the year followed
	 * by "1125". The year is written as is, with no padding.
	 */
	public String getFechaOrden(int year,int mes,int dia){
		String fechaorden="";
		if (mes < 10)
			if (dia < 10)
				fechaorden = year+"0"+mes+"0"+dia;
			else
				fechaorden = year+"0"+mes+dia;
		else
		    if (dia < 10)
				fechaorden = year+""+mes+"0"+dia;
			else
	    	    fechaorden = year+""+mes+dia;
		
		return fechaorden;
	}
	public void setVISvenExamenes(VISvenExamenes ventanaExamenes){ //le pasa la ventana
		this.ventanaExamenes = ventanaExamenes;		
	}
	
	public VISvenExamenes getVISvenExamenes(){ //retorna la ventana
		return ventanaExamenes;	
	}

	public void setVISvenPb(VISvenProgressBar ventanaPb){ //le pasa la ventana
		this.ventanaPb = ventanaPb;		
	}
	
	public VISvenProgressBar getVISvenPb(){ //retorna la ventana
		return ventanaPb;	
	}

	public void setMODLogica(MODLogica modmiLogica){ //le pasa la clase
		this.miLogica= modmiLogica;		
	}
	
	public MODLogica getMODLogica(){ //retorna la clase
		return miLogica;	
	}

}
