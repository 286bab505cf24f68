/*
 * Shows an error on OddsCardsFragment, falling back to a string resource when the given text is
 * missing.
 */
package app.ui.handlers;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.OddsCardsFragment;

/**
 * kind：
 *   0 → 显示错误信息，文本为空时用默认文本
 *   其他 → 显示错误信息，文本为 null 时用默认文本
 */
public final class OddsCardsMessageTask implements Runnable {

    public final int kind;
    public final OddsCardsFragment fragment;
    public final String text;

    public OddsCardsMessageTask(OddsCardsFragment fragment, String text, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kind 0 replaces only an empty string, using the silent message, and calls
                // isEmpty directly, so it needs a non-null text. Other kinds replace only null,
                // using the network message, and pass an empty string through.
                String errorMsg = text;
                if (errorMsg.isEmpty()) {
                    errorMsg = fragment.getString(R.string.loading_error_silent_message);
                }
                fragment.showError(errorMsg);
                break;
            }
            default: {
                // 自定义错误信息
                String errorMessage = text;
                if (errorMessage == null) {
                    errorMessage = fragment.getString(R.string.loading_error_network_message);
                }
                fragment.showError(errorMessage);
                break;
            }
        }
    }
}
