/*
 * Serializable holder for one restaurant entry of the food venue list and the shop detail view,
 * together with the paging offset, sort key and search condition used when querying that list.
 * Every value except the int offset is kept as a String, so ratings, counts, prices and timestamps
 * are not parsed or checked here. Each setter stores what it is given, null included, and each
 * getter returns that value unchanged. Unlike the airport, film and lhsfc DTOs, it does not extend
 * DtoBase.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

//美食名坊列表、美食名坊商家详情的数据传送类
public class CateInfoDto implements Serializable {

	/**
	 * FilmInfoDto and FilmListInfoDto use this same value, but Java serialization checks the UID
	 * separately for each class. Changing it here makes streams written with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4679517624930282493L;
	// 从第几项取数据
	private int startNum;
	// 商家种别
	private String categoryStore;
	// 菜种别（美食名坊种类列表用）
	private String categoryCate;
	// 商家名称
	private String title;
	// 店名(标识用）
	private String storeName;
	// 星级
	private String storeGrade;
	// 评论数量
	private String commentNum;
	// 人均消费
	private String argMoney;
	// 口味评分
	private String tasete;
	// 环境评分
	private String environment;
	// 服务评分
	private String service;
	// 地址（商家）
	private String address;
	// 电话（商家）
	private String tel;
	// 标签(美食名坊种类列表、美食名坊商家详情)
	private String tag;
	// 商家简介
	private String shopDtl;
	// 就餐环境
	private String atmosphere;
	// 菜品特色(美食名坊种类列表、美食名坊商家详情)
	private String characteristic;
	// 营业时间
	private String workTime;
	// 交通路线
	private String trafficLine;
	// 种类名称组合(美食通种别、商家种别)
	private String cateNames;
	// 图片(美食通图片、商家图片)
	private String imgs;
	// 商家状态
	private String status;
	// 统一更新时间戳
	private String createTime;
	// 城市品牌推广简介 字段名称： subUrl
	private String subUrl;

	// 排序关键字
	private String sortKey;

	// 查询条件（美食名坊种别列表用）
	private String searchInfo;

	public String getSubUrl() {
		return subUrl;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}

	/**
	 * Returns 0 when never set, because an int field defaults to zero. Per the field comment, this
	 * is the index of the first item to fetch.
	 */
	public int getStartNum() {
		return startNum;
	}

	/**
	 * There is no range check, so a negative offset is stored as given.
	 */
	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}

	public String getCategoryStore() {
		return categoryStore;
	}

	public void setCategoryStore(String categoryStore) {
		this.categoryStore = categoryStore;
	}

	public String getCategoryCate() {
		return categoryCate;
	}

	public void setCategoryCate(String categoryCate) {
		this.categoryCate = categoryCate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreGrade() {
		return storeGrade;
	}

	public void setStoreGrade(String storeGrade) {
		this.storeGrade = storeGrade;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * The average spend per person is kept as text, so any arithmetic needs the caller to parse it
	 * first.
	 */
	public String getArgMoney() {
		return argMoney;
	}

	public void setArgMoney(String argMoney) {
		this.argMoney = argMoney;
	}

	/**
	 * The taste score is spelled tasete in the field and accessors, and JavaBeans property names
	 * come from these accessor names.
	 */
	public String getTasete() {
		return tasete;
	}

	public void setTasete(String tasete) {
		this.tasete = tasete;
	}

	/**
	 * The environment and service scores follow the same pattern as taste: free text with no
	 * numeric range enforced.
	 */
	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Per its field comment, the same tag value serves both the category list and the shop detail
	 * view.
	 */
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getShopDtl() {
		return shopDtl;
	}

	public void setShopDtl(String shopDtl) {
		this.shopDtl = shopDtl;
	}

	public String getAtmosphere() {
		return atmosphere;
	}

	public void setAtmosphere(String atmosphere) {
		this.atmosphere = atmosphere;
	}

	public String getCharacteristic() {
		return characteristic;
	}

	public void setCharacteristic(String characteristic) {
		this.characteristic = characteristic;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getTrafficLine() {
		return trafficLine;
	}

	public void setTrafficLine(String trafficLine) {
		this.trafficLine = trafficLine;
	}

	/**
	 * Several category names are combined in one String, and no separator is defined in this
	 * class.
	 */
	public String getCateNames() {
		return cateNames;
	}

	public void setCateNames(String cateNames) {
		this.cateNames = cateNames;
	}

	/**
	 * Several images share one String, with the same lack of a defined separator as cateNames.
	 */
	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The shared update timestamp is stored as text, and no date format is enforced here.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * The sort key is passed through untouched, and any meaning it has is decided by the code that
	 * builds the query.
	 */
	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getSearchInfo() {
		return searchInfo;
	}

	public void setSearchInfo(String searchInfo) {
		this.searchInfo = searchInfo;
	}
}
