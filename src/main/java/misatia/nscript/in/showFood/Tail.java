/*
 * Holds a name together with an int selection value, changed and read through plain getters and
 * setters, with no logic of its own.
 */
package misatia.nscript.in.showFood;

public class Tail {

	String tailName;
	int selected;

	public Tail(String tailName, int selected) {
		this.tailName = tailName;
		this.selected = selected;
	}

	public String getTailName() {
		return tailName;
	}

	public void setTailName(String tailName) {
		this.tailName = tailName;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

}
