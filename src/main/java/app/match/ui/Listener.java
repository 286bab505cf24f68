/*
 * Callback that receives one CouponItem through accept.
 */
package app.match.ui;

import app.items.CouponItem;

public interface Listener {
    void accept(CouponItem item);
}
