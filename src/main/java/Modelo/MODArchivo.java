/*
 * Exports rows of the Estadisticas_E view for a range of order numbers into an Excel workbook on a
 * worker thread, then closes a progress window. The caller passes the statement, start and end
 * date strings, output path, SWT display, progress bar, shell and an exam selector to
 * setParamArchivo, then starts the thread it returns. run reads the order digit count from Lab98
 * and turns the two dates into inclusive Orden bounds through the coordinator. It then picks a
 * query by the selector. Widget updates go through display.asyncExec, because SWT widgets may only
 * be touched on the UI thread.
 */
package Modelo;

import Controlador.CONCoordinador;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class MODArchivo extends Thread {
	/**
	 * The field is static, so calling the setter on any instance sets it for every MODArchivo; run
	 * needs it for getNumOrden.
	 */
	private static CONCoordinador conmiControl;	//atributo para pasar a través del método setCONCoordinador ()
	private Display display;
	private ProgressBar progressBar;
	private Statement st1;
	private String fecini,fecfin,ruta;

	private Shell shlProgressbar;
	private int examen;

	public void setCONCoordinador(CONCoordinador conmiControl)
	{
		this.conmiControl = conmiControl;
	}
	
	/**
	 * Stores every input that run reads and returns this thread so the caller can start it, so it
	 * must be called before start. On each export that succeeds, run closes the statement it was
	 * given.
	 */
	public Thread setParamArchivo(Statement  st1,String fecini,String fecfin,String ruta,Display display,ProgressBar  pb,Shell shell,int examen) {
		this.display = display;
		this.progressBar = pb;
		this.st1=st1;
		this.fecini=fecini;
		this.fecfin=fecfin;
		this.ruta=ruta;
		this.shlProgressbar=shell;
		this.examen=examen;
		return this;
	}

	private void actualizaGUIInicio() {
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Queued to the UI thread: it resets the bar, sets the shell title and closes the shell. Every
	 * branch of run ends here, even after a caught failure, so the progress window closes whether
	 * or not a file was written.
	 */
	private void actualizaGUIFinal() {
		display.asyncExec(new Runnable() {
			public void run() {
				progressBar.setSelection(0);
				progressBar.setMaximum(1);
				shlProgressbar.setText("Finalizado");
				shlProgressbar.close();
			}
		});
	}

	/**
	 * Actualiza el porcentaje de la barra de progreso basándose en el avance
	 * del archivo siendo procesado.
	 */
	private void actualizaGUIProgreso(final File file, final int value,
			final int count) {
		// The maximum is set before the selection because SWT clamps the selection to the current
		// range. With value 50, count 200 and an old maximum of 10, the reverse order would leave
		// the bar at 10.
		display.asyncExec(new Runnable() {
			public void run() {
				progressBar.setMaximum(count);
				progressBar.setSelection(value);
			}
		});
	}

	public void cancel() {
	}
	public void run() {
		ResultSet rs;
		String DigitosOrden="",oi="",of="";
		int i,j;
		try {
				// If no DigitosOrden row exists, getString throws and the error is only printed.
				// oi and of then stay empty strings for the queries below.
				rs = st1.executeQuery("Select Lab98C2 from Lab98 where Lab98C1='DigitosOrden'");
				rs.next();
				DigitosOrden=rs.getString(1);
				rs.close();
				// Orden is cast to varchar in the view, so these bounds are compared as text. For
				// strings of equal length, text order matches numeric order, so fecini followed by
				// zeros up to fecfin followed by nines spans every order number from the first
				// date through the last.
				oi = conmiControl.getNumOrden(fecini, DigitosOrden, 1);
				of = conmiControl.getNumOrden(fecfin, DigitosOrden, 2);
				
		    } catch (Exception e) {  
		      	  System.out.println("Error: "+e);
		    }

	    // los casos 1, 6065 y 60249 escriben su archivo y terminan; solo -1 sigue con CRONICOS
	    switch(examen){
	    	case -1:
	    		break;

	    	case 1:
			 	try {
		  	        // Exports every column of the view for the order range, sorted by Orden, into
		  	        // a sheet named Estadisticas.
		  	        rs =st1.executeQuery("Select * from Estadisticas_E where Orden>='"+oi+"' and Orden<='"+of+"' Order by Orden");
	                ResultSetMetaData rsmd = rs.getMetaData();
			    	File archivo = new File(ruta);
			        // Obtenemos el objeto para escribir en el archivo
			        FileOutputStream fileOut = new FileOutputStream(archivo);
			        // This is a streaming workbook that keeps at most 10000 rows in memory and
			        // flushes older rows to temporary files, so a large range does not have to fit
			        // in the heap at once.
			        Workbook wb = new SXSSFWorkbook(10000);
			        Sheet sheet = wb.createSheet("Estadisticas");	
					// Row 0 holds the column names taken from the result metadata, and data rows
					// start at index 1. JDBC columns count from 1, hence the i - 1 and j - 1 that
					// give POI's zero-based cell index.
					Row rowhead = sheet.createRow(0);
			        //  create the column names
			        for( i=1; i <= rsmd.getColumnCount(); i++ ) {
			            rowhead.createCell( (i - 1) ).setCellValue( rsmd.getColumnName( i ) );
			        }
			    	
					// create a row for every result in the database.
					i = 1;
					while( rs.next() ) {
			            Row row = sheet.createRow( i );
			            for( j=1; j <= rsmd.getColumnCount(); j++ ) {
			                // Each value is written as text from getString, so numbers land in the
			                // sheet as strings.
			                row.createCell( (j - 1) ).setCellValue( rs.getString( j ) );
			            } 
						i++;
					} 
			        // The file is written and the resources closed only if every earlier step
			        // succeeded; any exception jumps to the catch, which prints it.
			        wb.write(fileOut);
			        fileOut.close();
			        wb.close();
			        rs.close();
			        st1.close();

		    	} catch (Exception e) {  
		         System.out.println("Error: "+e);
		    	}		
	    		actualizaGUIFinal();
	    		return;

	    	case 6065:
		    	try {
		    	    // The same export limited to one exam. examen goes straight into the Codigo
		    	    // filter, only nine columns are selected, and the sheet is named PSA.
		    	    rs = st1.executeQuery("Select Historia,Apellidos,Nombres, [Fecha orden], Sexo, Edad, Metodo, Examen, Resultado from Estadisticas_E where Orden>='"+oi+"' and Orden<='"+of+"' and Codigo="+examen+" Order by Orden");
	                ResultSetMetaData rsmd = rs.getMetaData();
			    	File archivo = new File(ruta);
			        // Obtenemos el objeto para escribir en el archivo
			        FileOutputStream fileOut = new FileOutputStream(archivo);
			        Workbook wb = new SXSSFWorkbook(10000);
			        Sheet sheet = wb.createSheet("PSA");	
					Row rowhead = sheet.createRow(0);
			        //  create the column names
			        for( i=1; i <= rsmd.getColumnCount(); i++ ) {
			            rowhead.createCell( (i - 1) ).setCellValue( rsmd.getColumnName( i ) );
			        }
			    	
					// create a row for every result in the database.
					i = 1;
					while( rs.next() ) {
			            Row row = sheet.createRow( i );
			            for( j=1; j <= rsmd.getColumnCount(); j++ ) {
			                row.createCell( (j - 1) ).setCellValue( rs.getString( j ) );
			            } 
						i++;
					} 
			        wb.write(fileOut);
			        fileOut.close();
			        wb.close();
			        rs.close();
			        st1.close();

		    	} catch (Exception e) {  
		         System.out.println("Error: "+e);
		    	}
	    		actualizaGUIFinal();
	    		return;

	    	case 60249:
		    	try {
		    	    // Like 6065, but also limited to orders whose Estado orden is Activa; the
		    	    // sheet is named HIV.
		    	    rs = st1.executeQuery("Select Historia,Apellidos,Nombres, [Fecha orden], Sexo, Edad, Metodo, Examen, Resultado from Estadisticas_E where Orden>='"+oi+"' and Orden<='"+of+"' and Codigo="+examen+" and [Estado orden]='Activa' Order by Orden");
	                ResultSetMetaData rsmd = rs.getMetaData();
			    	File archivo = new File(ruta);
			        // Obtenemos el objeto para escribir en el archivo
			        FileOutputStream fileOut = new FileOutputStream(archivo);
			        Workbook wb = new SXSSFWorkbook(10000);
			        Sheet sheet = wb.createSheet("HIV");	
					Row rowhead = sheet.createRow(0);
			        //  create the column names
			        for( i=1; i <= rsmd.getColumnCount(); i++ ) {
			            rowhead.createCell( (i - 1) ).setCellValue( rsmd.getColumnName( i ) );
			        }
			    	
					// create a row for every result in the database.
					i = 1;
					while( rs.next() ) {
			            Row row = sheet.createRow( i );
			            for( j=1; j <= rsmd.getColumnCount(); j++ ) {
			                row.createCell( (j - 1) ).setCellValue( rs.getString( j ) );
			            } 
						i++;
					} 
			        wb.write(fileOut);
			        fileOut.close();
			        wb.close();
			        rs.close();
			        st1.close();

		    	} catch (Exception e) {  
		         System.out.println("Error: "+e);
		    	}
	    		actualizaGUIFinal();
	    		return;
	    	
	 		// Any other selector writes no file and only closes the progress window.
	 		default:
	    	    actualizaGUIFinal();
	    		return;
	    }
	
	    try {
	    	    // Reached only for -1, the one case ending in the break. Each Codigo has its own
	    	    // Resultado range; rows are limited to active orders in the range and sorted by
	    	    // exam name, then code.
	    	    rs =st1.executeQuery("Select [Tipo Doc] as [TIPO DE IDENTIFICACION], Historia as [NUMERO DE IDENTIFICACION],Nombres + ' ' + Apellidos as [NOMBRES Y APELLIDOS], [Fecha orden] as [FECHA_TOMA_EXAMEN], Examen as [NOMBRE_EXAMEN], Resultado as [RESULTADO] From Estadisticas_E " +
	    				"Where ((Codigo=1015  And Resultado>='0.2' and Resultado <'26') Or (Codigo=1044  And Resultado>='1' and Resultado <'9000') Or (Codigo=1016  And Resultado>='4' and Resultado <'700') Or (Codigo=1009  And Resultado>='1' and Resultado <'1500') Or (Codigo=1010  And Resultado>='1' and Resultado <'200') " +
 	    			    "Or (Codigo=1011  And Resultado>='1' and Resultado <'1000') Or (Codigo=1013  And Resultado>='1' and Resultado <'4000') Or (Codigo=100913  And Resultado>='0' and Resultado <='5000') Or (Codigo=1000  And Resultado>='10' and Resultado <'800') Or (Codigo=2107  And Resultado>='3' and Resultado <='23') Or (Codigo=2043  And Resultado>'3' and Resultado <='23') " +
	    			    "Or (Codigo=1040  And Resultado>'0.5' and Resultado <='10') Or (Codigo=1046  And Resultado>'0.1' and Resultado <='12')) And Orden>='"+oi+"' and Orden<='"+of+"' and [Estado orden]='Activa' Order by Examen,Codigo");
		    	
	                // Uses the same layout as the cases above, with a header row followed by one
	                // row per result, in a sheet named CRONICOS.
	                ResultSetMetaData rsmd = rs.getMetaData();
			    	File archivo = new File(ruta);
			        // Obtenemos el objeto para escribir en el archivo
			        FileOutputStream fileOut = new FileOutputStream(archivo);
			        Workbook wb = new SXSSFWorkbook(10000);
			        Sheet sheet = wb.createSheet("CRONICOS");	
					Row rowhead = sheet.createRow(0);
			        //  create the column names
			        for( i=1; i <= rsmd.getColumnCount(); i++ ) {
			            rowhead.createCell( (i - 1) ).setCellValue( rsmd.getColumnName( i ) );
			        }
			    	
					// create a row for every result in the database.
					i = 1;
					while( rs.next() ) {
			            Row row = sheet.createRow( i );
			            for( j=1; j <= rsmd.getColumnCount(); j++ ) {
			                row.createCell( (j - 1) ).setCellValue( rs.getString( j ) );
			            } 
						i++;
					} 
			        wb.write(fileOut);
			        fileOut.close();
			        wb.close();
			        rs.close();
			        st1.close();

		    	} catch (Exception e) {  
		         System.out.println("Error: "+e);
		    	}		

		// Reached after the CRONICOS export whether it succeeded or failed.
		actualizaGUIFinal();
	}
}
