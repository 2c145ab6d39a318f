/*
 * Holds a wallpaper's id, category, path, favourite marker and ad and deleted flags. It writes
 * them into a Parcel in a fixed order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.valtevel.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper row. Lists of it travel between screens as intent extras. The path is the image's
 * full URL, or a local file path in the preview's delete mode.
 */
public class WallpaperModel implements Parcelable {

    public final int id;
    public final String category;
    public final String path;
    /**
     * Not final, unlike most fields, so setFavourite can change the marker after construction.
     */
    public String favourite;
    public final boolean ad;
    public boolean deleted;

    public WallpaperModel(int id, String category, String imageUrl, String favourite, boolean isAd) {
        this.id = id;
        this.category = category;
        this.path = imageUrl;
        this.favourite = favourite;
        this.ad = isAd;
    }

    protected WallpaperModel(Parcel in) {
        // Reads in exactly the order writeToParcel writes: id, category, path, favourite, the ad
        // byte, then the deleted byte. Changing one side without the other mixes up the fields.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readByte() != 0);
        // deleted is not a constructor argument, so it is restored after delegating; objects built
        // directly start with false.
        deleted = in.readByte() != 0;
    }

    public static final Creator<WallpaperModel> CREATOR = new Creator<WallpaperModel>() {
        @Override
        public WallpaperModel createFromParcel(Parcel in) {
            return new WallpaperModel(in);
        }

        @Override
        public WallpaperModel[] newArray(int size) {
            return new WallpaperModel[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(category);
        dest.writeString(path);
        dest.writeString(favourite);
        // Each boolean is written as a byte, 1 or 0, and read back with nonzero meaning true.
        dest.writeByte((byte) (ad ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
    }
}
