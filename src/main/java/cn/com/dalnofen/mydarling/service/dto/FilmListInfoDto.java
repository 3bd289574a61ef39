/*
 * Serializable film summary with id, picture and category. FilmInfoDto extends it with detail
 * fields, and its accessors just store and return Strings.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

public class FilmListInfoDto extends DtoBase implements Serializable {

	private static final long serialVersionUID = -4679517624930282493L;
	// 电影ID
	private String filmId;
	// 电影图片
	private String filmImg;
	//电影种类
	private String category;
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getFilmId() {
		return filmId;
	}

	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	public String getFilmImg() {
		return filmImg;
	}

	public void setFilmImg(String filmImg) {
		this.filmImg = filmImg;
	}

}
