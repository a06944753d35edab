/* Stand-in for the host platform: its checked database exception. */
package matrix.util;

public class MatrixException extends Exception {
	public MatrixException(String message) {
		super(message);
	}
}
