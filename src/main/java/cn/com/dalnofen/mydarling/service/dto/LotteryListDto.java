/*
 * Holds one lottery drawing as shown in a list row: group code, game name, issue, date, a detail
 * address and up to fourteen result slots. All values are strings copied in and out with no
 * conversion, so category stays text rather than a number.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

/**
 * 彩票列表的数据传送类：一期开奖的彩种、期号、日期和号码。
 */
public class LotteryListDto extends DtoBase implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -2706523180912343625L;
	// 彩票种别：0 福利彩票，1 体育彩票，2 辽宁彩票
	private String category;
	// 彩种名称
	private String name;
	// 期号
	private String issue;
	// 开奖日期
	private String date;
	// 详情地址，末尾 "/" 之后为彩种编号
	private String subUrl;
	// 开奖号码（足球为场次结果）
	private String no1;
	/**
	 * no2 to no14 follow no1; a slot that is never set stays null.
	 */
	private String no2;
	private String no3;
	private String no4;
	private String no5;
	private String no6;
	private String no7;
	private String no8;
	private String no9;
	private String no10;
	private String no11;
	private String no12;
	private String no13;
	private String no14;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Returns the whole address, and the game number after the last "/" is not split off here.
	 */
	public String getSubUrl() {
		return subUrl;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}

	public String getNo1() {
		return no1;
	}

	public void setNo1(String no1) {
		this.no1 = no1;
	}

	public String getNo2() {
		return no2;
	}

	public void setNo2(String no2) {
		this.no2 = no2;
	}

	public String getNo3() {
		return no3;
	}

	public void setNo3(String no3) {
		this.no3 = no3;
	}

	public String getNo4() {
		return no4;
	}

	public void setNo4(String no4) {
		this.no4 = no4;
	}

	public String getNo5() {
		return no5;
	}

	public void setNo5(String no5) {
		this.no5 = no5;
	}

	public String getNo6() {
		return no6;
	}

	public void setNo6(String no6) {
		this.no6 = no6;
	}

	public String getNo7() {
		return no7;
	}

	public void setNo7(String no7) {
		this.no7 = no7;
	}

	public String getNo8() {
		return no8;
	}

	public void setNo8(String no8) {
		this.no8 = no8;
	}

	public String getNo9() {
		return no9;
	}

	public void setNo9(String no9) {
		this.no9 = no9;
	}

	public String getNo10() {
		return no10;
	}

	public void setNo10(String no10) {
		this.no10 = no10;
	}

	public String getNo11() {
		return no11;
	}

	public void setNo11(String no11) {
		this.no11 = no11;
	}

	public String getNo12() {
		return no12;
	}

	public void setNo12(String no12) {
		this.no12 = no12;
	}

	public String getNo13() {
		return no13;
	}

	public void setNo13(String no13) {
		this.no13 = no13;
	}

	public String getNo14() {
		return no14;
	}

	public void setNo14(String no14) {
		this.no14 = no14;
	}
}
