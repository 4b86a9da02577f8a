package sqlserverstub;

import java.sql.Timestamp;
import java.time.Period;

/**
 * Stand-in for the laboratory's SQL Server: the dbo functions that the view Estadisticas_E calls,
 * registered in schema.sql. The stand-in decodes nothing: stored values come back as they are.
 */
public class FuncionesLab {

	/** LabFn01(value, key): the stored value. */
	public static String labFn01(String valor, String clave) {
		return valor;
	}

	/** LabFn27(value, key, sex): the stored value. */
	public static String labFn27(String valor, String clave, String sexo) {
		return valor;
	}

	/** LabFn02(list, code): the code as text. */
	public static String labFn02(int lista, String codigo) {
		return codigo;
	}

	/** LabFn05(birth date, now): the age in whole years. */
	public static Integer labFn05(Timestamp nacimiento, Timestamp ahora) {
		if (nacimiento == null || ahora == null)
			return null;
		return Period.between(nacimiento.toLocalDateTime().toLocalDate(), ahora.toLocalDateTime().toLocalDate()).getYears();
	}
}
