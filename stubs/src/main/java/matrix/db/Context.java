/*
 * Stand-in for the host platform: a user's session. The in-memory stand-ins write at once,
 * so commit and abort have no open transaction to close.
 */
package matrix.db;

import java.util.Locale;

public class Context {
	private final String user;
	private final String role;

	public Context(String user, String role) {
		this.user = user;
		this.role = role;
	}

	public String getUser() {
		return user;
	}

	public String getRole() {
		return role;
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}

	public void commit() {
	}

	public void abort() {
	}
}
