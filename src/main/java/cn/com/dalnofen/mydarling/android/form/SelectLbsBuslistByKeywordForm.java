/*
 * Holds a keyword search's inputs: a company number, a time category, a keyword and an int
 * category, each with a plain getter and setter.
 */
package cn.com.dalnofen.mydarling.android.form;

public class SelectLbsBuslistByKeywordForm {

	//服务器端 GPSID
	private String companyNumber;

	private String timeCategory;
	
	private String keyWord;
	
	/**
	 * As a primitive int, category reads 0 when never set, while the String fields read null.
	 */
	private int category;

	public String getCompanyNumber() {
		return companyNumber;
	}

	public void setCompanyNumber(String companyNumber) {
		this.companyNumber = companyNumber;
	}

	public String getTimeCategory() {
		return timeCategory;
	}

	public void setTimeCategory(String timeCategory) {
		this.timeCategory = timeCategory;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getCategory() {
		return category;
	}
	
	
	
}
