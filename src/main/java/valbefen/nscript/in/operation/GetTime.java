/*
 * Holds only an empty main method, so running it does nothing.
 */
package valbefen.nscript.in.operation;

public final class GetTime {

	public static final void main(final String[] args) {
	}
}
