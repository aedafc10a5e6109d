// Stand-in for the Mobile Ads SDK version-info SafeParcelable.
package app.config;

import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

public final class ConfigParcel {
    public static final Parcelable.Creator<ConfigParcel> CREATOR = new MultiParcelCreator(24);
    public final String text;
    public final int number;
    public final int secondNumber;
    public final boolean flag;
    public final boolean secondFlag;

    public ConfigParcel(String text, int number, int secondNumber, boolean flag, boolean secondFlag) {
        this.text = text;
        this.number = number;
        this.secondNumber = secondNumber;
        this.flag = flag;
        this.secondFlag = secondFlag;
    }
}
