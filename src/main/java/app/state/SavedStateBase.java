/*
 * Empty abstract base that only marks subclasses as Component implementations.
 */
package app.state;

import app.ui.Component;

public abstract class SavedStateBase implements Component {
}
