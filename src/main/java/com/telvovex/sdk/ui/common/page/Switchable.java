/*
 * Base type with an on/off flag that starts enabled and changes only through disable and enable.
 */
package com.telvovex.sdk.ui.common.page;

public class Switchable {
    
    private boolean enabled = true;
    
    public final boolean isEnabled() {
        return enabled;
    }
    
    public final void disable() {
        enabled = false;
    }
    
    public final void enable() {
        enabled = true;
    }
}
