/*
 * Concrete MiscActionDelegate that passes its int argument unchanged to the superclass
 * constructor.
 */
package app.state;

import app.feature.MiscActionDelegate;

public final class SavedStateImpl extends MiscActionDelegate {
    public SavedStateImpl(int value) {
        super(value);
    }
}
