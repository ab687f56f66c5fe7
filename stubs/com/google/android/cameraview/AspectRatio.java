// Stand-in for Google's cameraview AspectRatio: a width:height ratio, "x:y" as text.
package com.google.android.cameraview;

import android.os.Parcel;
import android.os.Parcelable;

public class AspectRatio implements Parcelable {
    public final int x;
    public final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Keeps x and y as given, unlike the cameraview class, which divides both by their greatest
     * common divisor, so here 32:18 and 16:9 are not equal.
     */
    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio other = (AspectRatio) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
    }

    public static final Parcelable.Creator<AspectRatio> CREATOR = new Parcelable.Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            return of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
