/*
 * Stores a point as two integer microdegree values copied from a Baidu GeoPoint and writes them to
 * a Parcel. getGeoPoint builds a new GeoPoint on each call.
 */
package cn.com.dalnofen.mydarling.android.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A map point (microdegrees) that can travel in an Intent, e.g. the station of a distance alarm.
 */
public class MGeoPoint implements Parcelable {

	private final int latitudeE6;
	private final int longitudeE6;

	public MGeoPoint(GeoPoint point) {
		// Microdegrees are degrees times one million; for example, a latitude of 39.9 degrees is
		// held as 39900000.
		this(point.getLatitudeE6(), point.getLongitudeE6());
	}

	private MGeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public GeoPoint getGeoPoint() {
		return new GeoPoint(latitudeE6, longitudeE6);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(latitudeE6);
		dest.writeInt(longitudeE6);
	}

	public static final Parcelable.Creator<MGeoPoint> CREATOR = new Parcelable.Creator<MGeoPoint>() {
		@Override
		public MGeoPoint createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so latitude is read first, in the same order
			// writeToParcel writes it. Changing either order swaps the coordinates.
			return new MGeoPoint(source.readInt(), source.readInt());
		}

		@Override
		public MGeoPoint[] newArray(int size) {
			return new MGeoPoint[size];
		}
	};
}
