/*
 * Plain holder for a heading name and its minimum and maximum selection counts, set in the
 * constructor and changeable through setters; nothing here checks min against max.
 */
package misatia.nscript.in.showFood;

public class Head {
	 public Head(String head,int min, int max){
		 this.headName=head;
		 this.miniSelectCount=min;
		 this.maxSelectCount=max;
	 }
	/**
	 * The empty default is replaced by whatever the constructor receives.
	 */
	String headName="";
	int miniSelectCount;
	int maxSelectCount;

	public String getHeadName() {
		return headName;
	}

	public void setHeadName(String headName) {
		this.headName = headName;
	}

	public int getMiniSelectCount() {
		return miniSelectCount;
	}

	public void setMiniSelectCount(int miniSelectCount) {
		this.miniSelectCount = miniSelectCount;
	}

	public int getMaxSelectCount() {
		return maxSelectCount;
	}

	public void setMaxSelectCount(int maxSelectCount) {
		this.maxSelectCount = maxSelectCount;
	}
}
