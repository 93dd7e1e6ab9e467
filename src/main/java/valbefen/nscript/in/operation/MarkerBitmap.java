/*
 * Declares an empty class with no fields or methods.
 */
package valbefen.nscript.in.operation;

public class MarkerBitmap {
}
