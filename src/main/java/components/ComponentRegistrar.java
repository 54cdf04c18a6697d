/*
 * Contract for listing component definitions and registering them against a Context.
 */
package components;

import android.content.Context;

import java.util.List;

public interface ComponentRegistrar {
    List<ComponentDefinition> getComponents(Context context);
    void registerComponents(Context context);
}
