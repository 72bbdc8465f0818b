/*
 * Supplies a parameter map; it is raw-typed, so callers get no key or value types.
 */
package app.report;

import java.util.Map;

public interface ParamsProvider {

    Map getParams();
}
