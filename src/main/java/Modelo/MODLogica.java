/*
 * Holds two helpers. One centers a shell on the primary monitor. The other builds the
 * Estadisticas_E SQL view that the MODArchivo export queries read from. crearVista gets its
 * connection through the coordinator's MODConexion, so setCONCoordinador must run first, as it
 * does in CONPrincipal.
 */
package Modelo;

import Controlador.CONCoordinador;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MODLogica {
	/**
	 * The field is static, so one setter call serves every instance, including the one crearVista
	 * runs on.
	 */
	private static CONCoordinador conmiControl;	//atributo para pasar a través del método setCONCoordinador ()

	public void setCONCoordinador(CONCoordinador conmiControl)
	{
		this.conmiControl = conmiControl;
	}

	/**
	 * Each crearVista call replaces the statement and connection held here.
	 */
	private Statement st;
	private Connection ct;
	
	/**
	 * Centers miShell on the primary monitor. For a 1920 by 1080 screen and an 800 by 600 shell, x
	 * is (1920 - 800) / 2 = 560 and y is (1080 - 600) / 2 = 240, and integer division drops any
	 * odd pixel. The shell's size must already be set, because its current bounds are read.
	 */
	public void centrarShell(Shell miShell,Display display){
		
		Rectangle screenSize = display.getPrimaryMonitor().getBounds();	
		miShell.setLocation((screenSize.width - miShell.getBounds().width) / 2, (screenSize.height - miShell.getBounds().height) / 2);
	}

	

	/**
	 * Creates Estadisticas_E, the view MODArchivo queries. The view name and column aliases must
	 * stay in step with those queries. An older Estadisticas_E is dropped first, so each start
	 * makes the view afresh. The connection is closed when done, also when a statement fails.
	 */
	public void crearVista() throws SQLException{
		 // The finally block that closes ct is entered only after both Conectar and
		 // createStatement have returned.
		 ct = conmiControl.getMODConexion().Conectar();
		 st = ct.createStatement();
		 try {
		 // CREATE VIEW fails when the name already exists, so this drop lets the statement below
		 // succeed on every start.
		 st.executeUpdate("Drop View If Exists Estadisticas_E");
		 // Rows start from lab22 and are left-joined to lab57 on the order, so an order without
		 // results still appears with null result columns. Estado Orden is Activa only when
		 // Lab07C1 is 1 and Anulada when it is 2; any other value gives NULL, which the Activa
		 // filters in MODArchivo leave out. Tipo Resultado and Estado Prueba also give NULL for
		 // codes they do not list. Perfil and Metodo fall back to '0' when there is no positive
		 // reference. Comentario is wrapped in double quotes, with each CR LF pair replaced by a
		 // space so a comment stays on one line.
		 st.executeUpdate("Create View Estadisticas_E with encryption As " + 
			" Select cast(c.Lab22C1 as varchar) as 'Orden', " + 
	        " LAB22C10 AS 'Fecha orden', " + 
	        " LAB22C12 AS 'Tipo Ord', " + 
	        " (select lab63c4 from lab19 a  WITH(NOLOCK) left join lab63 b  WITH(NOLOCK) " + 
	        "     on (a.lab63c1=b.lab63c1) " + 
	        "     where a.Lab21C1=c.Lab21C1 and b.lab62c1=4) as 'Tipo Doc', " + 
	        " dbo.LabFn01(Lab21C2, '104F')      'Historia', " + 
	        " dbo.LabFn27(Lab21C5, '104F', Lab21C6)       'Apellidos', " + 
	        " dbo.LabFn01(Lab21C4, '104F')      'Nombres', " + 
	        " dbo.LabFn02(9,d.Lab21C6) AS 'Sexo', " + 
	        " dbo.LabFn05(d.Lab21C10, GETDATE()) AS 'Edad', " + 
	        " (select lab19c2 from lab19 a  WITH(NOLOCK) left join lab21 b  WITH(NOLOCK) " + 
	        "     on (a.lab21c1=b.lab21c1) " + 
	        "     where a.Lab21C1=c.Lab21C1 and a.lab62c1=2) as 'Telefono', " + 
	        " (select lab19c2 from lab19 a  WITH(NOLOCK) left join lab21 b  WITH(NOLOCK) " + 
	        "     on (a.lab21c1=b.lab21c1) " + 
	        "     where a.Lab21C1=c.Lab21C1 and a.lab62c1=5) as 'Email', " + 
	        " (select lab19c2 from lab19 a  WITH(NOLOCK) left join lab21 b  WITH(NOLOCK) " + 
	        "     on (a.lab21c1=b.lab21c1) " + 
	        "     where a.lab21c1=c.Lab21c1 and a.lab62c1=3) as 'Direccion', " + 
	        " (select lab63c4 from lab20 a  WITH(NOLOCK) left join lab63 b  WITH(NOLOCK) "    + 
	        "     on (a.lab63c1=b.lab63c1) " + 
	        "     where a.lab22c1=c.Lab22c1 and b.lab62c1=6) as 'Origen', " + 
	        " (select lab63c4 from lab20 a  WITH(NOLOCK) left join lab63 b  WITH(NOLOCK) " + 
	        "     on (a.lab63c1=b.lab63c1) " + 
	        "     where a.lab22c1=c.Lab22c1 and b.lab62c1=10) as 'Entidad', " + 
	        " (select lab63c4 from lab20 a  WITH(NOLOCK) left join lab63 b  WITH(NOLOCK) " + 
	        "     on (a.lab63c1=b.lab63c1) " + 
	        "     where a.lab22c1=c.Lab22c1 and b.lab62c1=15) as 'Institucion', " + 
	        " (select lab63c4 from lab20 a  WITH(NOLOCK) left join lab63 b  WITH(NOLOCK) " + 
	        "     on (a.lab63c1=b.lab63c1) " + 
	        "     where a.lab22c1=c.Lab22c1 and b.lab62c1=18) as 'Orden_HIS', " + 
	        " (select lab63c4 from lab20 a  WITH(NOLOCK) left join lab63 b  WITH(NOLOCK) " + 
	        "     on (a.lab63c1=b.lab63c1) " + 
	        "     where a.lab22c1=c.Lab22c1 and b.lab62c1=11) as 'Tarifa', " + 
	        " Lab43C2 AS 'Seccion', " + 
	        " lab39c2 AS 'Codigo', " + 
	        " 'Perfil' = CASE WHEN e.lab46c4>0 THEN (Select a.lab39c2 from Lab39 a where a.Lab39C1=e.lab46c4) ELSE '0' END, " + 
	        " 'Metodo' = CASE WHEN f.lab64c1>0 THEN (Select a.lab64c3 from Lab64 a where a.Lab64C1=f.lab64c1) ELSE '0' END , " + 
	        " f.lab39c3 AS 'Examen', " + 
	        " dbo.Labfn01(lab57c2, e.lab39c1) as 'Resultado', " + 
	        " lab45c2 as 'Unidad', " + 
	        " lab48c4 As 'ValorMinimo', " + 
	        " lab48c5 As 'Maximo', " + 
	        " CASE WHEN e.lab57c8 = 0 THEN	'Normal' " + 
	        "      WHEN e.lab57c8 = 1 THEN 'Patologico' " + 
	        "      WHEN e.lab57c8 = 2 THEN 'Patologico por debajo' " + 
	        "      WHEN e.lab57c8 = 3 THEN 'Patologico por encima' " + 
	        "      WHEN e.lab57c8 = 4 THEN 'Panico por debajo' " + 
	        "      WHEN e.lab57c8 = 5 THEN 'Panico por encima' " + 
	        "  END AS 'Tipo Resultado', " + 
	        " Lab57C18 as 'Fecha Verificacion', " + 
	        " lab57c9 as 'Fecha Validacion', " + 
	        "  lab04.lab04c5 AS coduser_valido, " + 
	        "    Substring(lab04.Lab04C2, 1, 20) AS nombreBact_valido, " + 
	        "    Substring(lab04.Lab04C3, 1, 20) AS apellidoBact_valido, " + 
	        "'\""+"'+replace(i.lab95c1, CHAR(13) + CHAR(10) ,' ')+'\""+"' AS 'Comentario', " + 
	        " CASE WHEN e.lab57c8 = 1 THEN 'Ingresado' " + 
	        "  WHEN e.lab57c8 = 2 THEN 'Verificado' " + 
	        "  WHEN e.lab57c8 = 3 THEN 'Verificado' " + 
	        "  WHEN e.lab57c8 = 4 THEN 'Con Res.' " + 
	        "  WHEN e.lab57c8 = 7 THEN 'Validado' " + 
	        "  WHEN e.lab57c8 = 8 THEN 'Impreso' " + 
	        " END AS 'Estado Prueba', " + 
	        " CASE WHEN c.Lab07C1= 1 THEN 'Activa' " + 
	        "  WHEN c.Lab07C1= 2 THEN 'Anulada' " + 
	        "    END AS 'Estado Orden' " + 
	        " from lab22 c  left join Lab89 co  WITH(NOLOCK) ON co.Lab22C1=c.Lab22C1 " + 
	        " left JOIN Lab21 d WITH(NOLOCK) ON d.lab21c1 = c.lab21c1 " + 
	        " left JOIN lab57 e WITH(NOLOCK) ON (e.lab22c1=c.lab22c1) " + 
	        " left JOIN lab39 f WITH(NOLOCK) ON (f.lab39c1=e.lab39c1) " + 
	        " left JOIN LAB43 S WITH(NOLOCK) ON (F.Lab43C1=S.Lab43C1) " + 
	        " LEFT JOIN lab48  g WITH(nolock) ON e.lab48c1 = g.lab48c1 " +   
	        " LEFT JOIN lab45  h WITH(nolock) ON e.lab45c1 = h.lab45c1 " + 
	        " LEFT JOIN lab95  i WITH(nolock) ON e.lab57c1 = i.lab57c1 " +
	        " LEFT JOIN lab24  m WITH(nolock) ON f.lab24c1 = m.lab24c1 " +
	 	    " LEFT JOIN lab04 WITH(nolock) ON e.lab57c28 = lab04.lab04c1"); 
		 } finally {
		 // An exception from a failed DROP or CREATE still propagates after the close;
		 // CONPrincipal catches it and prints it.
		 ct.close();
		 }
	}
}
