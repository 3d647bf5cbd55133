package base;

import cz.zallavex.clickrtrackr.R;

/**
 * Button labels of the message dialogs.
 */
public abstract class DialogStyles {
    /**
     * The single button of an information message.
     */
    public static final int okLabel = R.string.button_ok;
}
