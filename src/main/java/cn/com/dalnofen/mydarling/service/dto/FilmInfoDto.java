/*
 * Serializable film detail record. It adds name, genre, star rating, grade, premiere date,
 * country, length, language, sound system, synopsis, trailer and cinema to the id, picture and
 * category inherited from FilmListInfoDto. All added values are Strings that the accessors store
 * and return unchanged.
 */
package cn.com.dalnofen.mydarling.service.dto;

import java.io.Serializable;

public class FilmInfoDto extends FilmListInfoDto implements Serializable {

	/**
	 * This repeats the superclass UID, but each class in the hierarchy is checked on its own
	 * during deserialization.
	 */
	private static final long serialVersionUID = -4679517624930282493L;
	// 电影名
	private String filmName;
	// 电影类型
	private String filmEtc;
	// 电影星级
	private String filmStar;
	// 分级
	private String filmCgr;
	// 首映日期
	private String startTime;
	// 国家
	private String country;
	// 时长
	private String duration;
	// 语种
	private String langure;
	// 声音系统
	private String publisher;
	// 故事梗概
	private String synopsis;
	// 电影预告片
	private String filmClips;
	// 电影院
	private String cinema;

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public String getFilmEtc() {
		return filmEtc;
	}

	public void setFilmEtc(String filmEtc) {
		this.filmEtc = filmEtc;
	}

	public String getFilmStar() {
		return filmStar;
	}

	public void setFilmStar(String filmStar) {
		this.filmStar = filmStar;
	}

	public String getFilmCgr() {
		return filmCgr;
	}

	public void setFilmCgr(String filmCgr) {
		this.filmCgr = filmCgr;
	}

	/**
	 * The premiere date is kept as text, with no date format enforced.
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * The running time is a String, so no unit is fixed by this class.
	 */
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getLangure() {
		return langure;
	}

	public void setLangure(String langure) {
		this.langure = langure;
	}

	/**
	 * Per its field comment, publisher holds the sound system rather than a publisher.
	 */
	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getFilmClips() {
		return filmClips;
	}

	public void setFilmClips(String filmClips) {
		this.filmClips = filmClips;
	}

	public String getCinema() {
		return cinema;
	}

	public void setCinema(String cinema) {
		this.cinema = cinema;
	}

}
