package sqlserverstub;

import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import org.h2.tools.RunScript;

/**
 * Stand-in for the laboratory's SQL Server, for URLs jdbc:sqlserverstub:PATH. It opens the embedded
 * H2 database at PATH in SQL Server mode, creates the tables of schema.sql when they are missing,
 * and hands every statement on to H2. It rewrites only what H2 rejects in the view that
 * MODLogica.crearVista creates: WITH ENCRYPTION is dropped, and column aliases written as strings
 * become quoted names.
 */
public class DriverLaboratorio implements Driver {
	static final String PREFIJO = "jdbc:sqlserverstub:";
	static final String MODO = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

	static {
		try {
			DriverManager.registerDriver(new DriverLaboratorio());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final Driver h2 = new org.h2.Driver();

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Connection ct = h2.connect("jdbc:h2:" + url.substring(PREFIJO.length()) + MODO, info);
		try (ResultSet rs = ct.getMetaData().getTables(null, null, "Lab98", null)) {
			if (!rs.next())
				RunScript.execute(ct, new InputStreamReader(getClass().getResourceAsStream("schema.sql"), StandardCharsets.UTF_8));
		}
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, m, args) -> {
					Object r = invocar(ct, m, args);
					return m.getName().equals("createStatement") ? sentencia((Statement) r) : r;
				});
	}

	private static Statement sentencia(Statement st) {
		return (Statement) Proxy.newProxyInstance(DriverLaboratorio.class.getClassLoader(), new Class<?>[] { Statement.class },
				(proxy, m, args) -> {
					if (m.getName().startsWith("execute") && args != null && args[0] instanceof String)
						args[0] = traducir((String) args[0]);
					return invocar(st, m, args);
				});
	}

	/** The three alias forms of crearVista's view that H2 rejects, and WITH ENCRYPTION. */
	static String traducir(String sql) {
		return sql.replaceAll("(?i)\\s+with\\s+encryption\\b", "")
				.replaceAll("(?is)'(\\w+)'\\s*=\\s*(CASE\\b.*?\\bEND\\b)", "$2 AS \"$1\"")
				.replaceAll("(?i)\\bAS\\s+'([^']*)'", "AS \"$1\"")
				.replaceAll("\\)\\s+'([^']*)'(?=\\s*,)", ") AS \"$1\"");
	}

	private static Object invocar(Object destino, Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(destino, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIJO);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
