// Stand-in for the GMS SafeParcelReader. A field header holds the field id in its low 16 bits and
// the field size in its high 16 bits (0xFFFF: the size follows as an int); an object starts with a
// header of id 0x4F45 whose size covers all its fields.
package app.safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SafeParcelReader {
    public static int readSize(Parcel in, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : (header >> 16) & 0xFFFF;
    }

    public static int validateObjectHeader(Parcel in) {
        int header = in.readInt();
        int size = readSize(in, header);
        int start = in.dataPosition();
        // A bad object header throws IllegalArgumentException in this stub, unlike GMS, which
        // throws its SafeParcelReader.ParseException.
        if ((char) header != 0x4F45 || size < 0 || start + size > in.dataSize()) {
            throw new IllegalArgumentException("Invalid object header: " + Integer.toHexString(header));
        }
        return start + size;
    }

    public static void ensureAtEnd(Parcel in, int end) {
        if (in.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    public static void skipUnknownField(Parcel in, int header) {
        int size = readSize(in, header);
        in.setDataPosition(in.dataPosition() + size);
    }

    public static String createString(Parcel in, int header) {
        int size = readSize(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = in.readString();
        in.setDataPosition(start + size);
        return value;
    }

    public static ArrayList<String> createStringList(Parcel in, int header) {
        int size = readSize(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<String> value = in.createStringArrayList();
        in.setDataPosition(start + size);
        return value;
    }

    public static Bundle createBundle(Parcel in, int header) {
        int size = readSize(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = in.readBundle();
        in.setDataPosition(start + size);
        return value;
    }

    public static IBinder readIBinder(Parcel in, int header) {
        int size = readSize(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder value = in.readStrongBinder();
        in.setDataPosition(start + size);
        return value;
    }

    public static <T> T createParcelable(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = readSize(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(in);
        in.setDataPosition(start + size);
        return value;
    }

    public static int readInt(Parcel in, int header) {
        // The field size is read but not checked here, unlike GMS, which throws unless it is 4.
        readSize(in, header);
        return in.readInt();
    }

    public static long readLong(Parcel in, int header) {
        // Likewise the size is not checked to be 8 here, as GMS does.
        readSize(in, header);
        return in.readLong();
    }

    public static boolean readBoolean(Parcel in, int header) {
        return readInt(in, header) != 0;
    }

    /** A creator for a SafeParcelable whose fields are not read: it skips them. */
    public static <T> Parcelable.Creator<T> skipping(java.util.function.Supplier<T> factory) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                in.setDataPosition(validateObjectHeader(in));
                return factory.get();
            }

            @Override
            public T[] newArray(int size) {
                // Gives null in this stub, unlike a generated SafeParcelable creator, which
                // returns a new array of that size.
                return null;
            }
        };
    }
}
