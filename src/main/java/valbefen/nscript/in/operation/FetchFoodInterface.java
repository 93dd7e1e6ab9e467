/*
 * Callback that hands the caller a list of DataType once asynchronous loading finishes.
 */
package valbefen.nscript.in.operation;

import java.util.List;

public interface FetchFoodInterface {

	public void afterAsync(List<DataType> data);

}
