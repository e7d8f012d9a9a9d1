/*
 * Sits between FastApplication and OUniApplication; the int constructor always passes 0 up.
 */
package com.fast.mixsdk;

import com.dranolix.gamesdk.api.OUniApplication;

public class YaoLingApplication extends OUniApplication {
    public YaoLingApplication() {
    }

    public YaoLingApplication(int i) {
        super(0);
    }
}
