// Stands in for UtoVR's toolbar visibility listener (shrunk name "ma" in the vendor library, which is
// not served): told the new visibility of the player's toolbar.
package com.utovr;

public interface ma {
    void a(int state);
}
