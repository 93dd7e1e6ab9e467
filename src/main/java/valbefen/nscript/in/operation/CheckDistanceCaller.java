/*
 * Callback that receives CheckDistance's answer: true when the location is within delivery range.
 */
package valbefen.nscript.in.operation;

public interface CheckDistanceCaller {
	void call(boolean result);	
}
