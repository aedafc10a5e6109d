/*
 * Serves as a Clock and a Factory; the JSON constructor only reads the billing fields, so
 * instances carry no state.
 */
package app.cache;

import android.os.SystemClock;

import app.inject.Checks;
import app.inject.Dependencies;
import app.inject.Dependency;
import app.inject.DependencyHolder;
import app.inject.Factory;
import app.time.Clock;

import org.json.JSONObject;

public final class PriceInfo implements Factory, Clock {
    public PriceInfo(JSONObject jSONObject) {
        // The values are read but not kept
        jSONObject.optString("billingPeriod");
        jSONObject.optString("priceCurrencyCode");
        jSONObject.optString("formattedPrice");
        jSONObject.optLong("priceAmountMicros");
        jSONObject.optInt("recurrenceMode");
        jSONObject.optInt("billingCycleCount");
    }

    @Override
    public long now() {
        // Milliseconds since boot, counting deep sleep and unaffected by changes to the wall
        // clock.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public Object create() {
        // Each call checks the shared default dependency with Checks.checkNotNull, then wraps it
        // in a new DependencyHolder.
        Dependency procedure = Dependencies.defaultDependency;
        Checks.checkNotNull(procedure);
        return new DependencyHolder(procedure);
    }

    public PriceInfo() {
    }
}
