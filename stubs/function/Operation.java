// Stand-in for kotlin.jvm.functions.Function2 (Kotlin stdlib).
package function;

public interface Operation {
    Object invoke(Object first, Object second);
}
