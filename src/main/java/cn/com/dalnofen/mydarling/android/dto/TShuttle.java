package cn.com.dalnofen.mydarling.android.dto;

import java.io.Serializable;

/**
 * A shuttle service: id, name and shift category ("M" morning, "E" evening, "N" night).
 */
public class TShuttle implements Serializable {
	private static final long serialVersionUID = 1L;
	private String shuttleId;
	private String name;
	private String category;

	public String getShuttleId() {
		return shuttleId;
	}
	public String getName() {
		return name;
	}
	public String getCategory() {
		return category;
	}
}
